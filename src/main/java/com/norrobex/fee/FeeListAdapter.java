/*
 * Grid adapter for the fee options. It shows clones of FeeInfo's fee items and reprices them when
 * CouponsDialog reports a coupon choice through setCouponState. The items in sourceItems are only
 * read: PAR coupons and the no-coupon case copy prices back from them, while DISCOUNT coupons
 * scale each clone's original price. A click rewrites the item's fee parameters, merges them with
 * fixed purchase fields into the fee URL, and hands that URL to the dialog listener.
 */
package com.norrobex.fee;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.FeeItem;
import com.norrobex.protocol.response.CouponItem;
import com.norrobex.protocol.response.FeeInfo;
import com.norrobex.util.Logger;
import com.norrobex.util.ParamUtil;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.view.dialog.DialogListener;

import java.util.ArrayList;
import java.util.List;

public class FeeListAdapter extends BaseAdapter implements OnItemClickListener {
	private Context context;
	private Dialog dialog;
	private DialogListener dialogData;
	private FeeInfo feeInfo;
	private String url;
	/**
	 * Sent as the auto parameter. It starts at 1, is updated by CouponsDialog through setAutoFlag,
	 * and is forced to 0 when a coupon is in use at click time.
	 */
	private byte autoFlag = 1;
	private CouponItem coupon;
	/**
	 * True while a coupon is applied. It is false from the start when FeeInfo has no coupon list,
	 * and is later set by setCouponState.
	 */
	private boolean couponsEnabled = true;
	/**
	 * Fee items as received. items holds their clones in the same order, minus any whose clone
	 * failed; the size checks in applyDiscount and applyCouponType depend on that order.
	 */
	private ArrayList sourceItems = new ArrayList();
	private List items = new ArrayList();
	private ArrayList couponList;
	/**
	 * Type of the coupon last passed to setCouponState; the branches here handle "PAR" and
	 * "DISCOUNT".
	 */
	private String couponType;
	private Resources resources;

	/**
	 * Reads the same FeeInfo as CouponsDialog through CouponsDialog.TAG. Without one, the list is
	 * empty and url stays null. A null coupon list turns coupon pricing off from the start.
	 */
	public FeeListAdapter(Context context, Dialog dialog,
			DialogListener dialogData) {
		super();
		this.context = context;
		this.dialog = dialog;
		this.dialogData = dialogData;
		this.resources = context.getResources();
		this.feeInfo = (FeeInfo) dialogData.getData(CouponsDialog.TAG);
		if (feeInfo != null) {
			url = feeInfo.getFeeUrl();
			sourceItems = (ArrayList) feeInfo.getFeeItems();
			for (FeeItem item : (ArrayList<FeeItem>) sourceItems) {
				try {
					items.add((FeeItem) item.clone());
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
			}
			couponList = feeInfo.getCoupons();
			if (couponList == null) {
				couponsEnabled = false;
			}
		}
	}

	/**
	 * Truncates toward zero in both branches, so 24.8 becomes "24". The money parameter and every
	 * label use this whole-number form.
	 */
	private String formatAmount(float amount) {
		String price = String.valueOf(amount);
		float cent = amount % 1;
		if (cent > 0) {
			price = String.valueOf((int) amount);
		} else {
			price = String.valueOf((int) amount);
		}
		return price;
	}

	/**
	 * Unlike the dialog's version, this colours and strikes everything before the first slash,
	 * which in setItemLabel labels is the original price: "30/24" marks "30". A label without a
	 * slash gives an invalid span end.
	 */
	public SpannableString buildPriceSpan(FeeItem item) {
		SpannableString ss = new SpannableString(item.getLabel());
		ss.setSpan(
				new ForegroundColorSpan(resources
						.getColor(R.color._FFFF5953)), 0,
				item.getLabel().indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StrikethroughSpan(), 0, item.getLabel().indexOf("/"),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	// Writes the item's price, and for discount coupons its rate, into the fee parameter string
	public String updateFeeParams(FeeItem item, String params) {
		// params is a list of comma-separated groups, each made of underscore-separated fields.
		// The second field of the first group becomes the whole-number price, so with price 24.0
		// "a_30_x" becomes "a_24_x". For DISCOUNT, the second field of the last group becomes the
		// item's discount. Each edited group needs at least two fields.
		if (item == null || TextUtils.isEmpty(params) || !couponsEnabled) {
			return params;
		}
		StringBuffer buffer = new StringBuffer();
		if (couponsEnabled) {
			String[] feeCouponsItems = params.split(",");
			String[] base = feeCouponsItems[0].split("_");
			base[1] = String.valueOf((int) item.getPrice());
			buffer.delete(0, buffer.length());
			for (int i = 0; i < base.length; i++) {
				buffer.append(base[i]);
				if (i < base.length - 1) {
					buffer.append("_");
				}
			}
			feeCouponsItems[0] = buffer.toString();
			if (couponType.equals("DISCOUNT")) {
				String[] discount = feeCouponsItems[feeCouponsItems.length - 1]
						.split("_");
				discount[1] = String.valueOf(item.getDiscount());
				buffer.delete(0, buffer.length());
				for (int i = 0; i < discount.length; i++) {
					buffer.append(discount[i]);
					if (i < discount.length - 1) {
						buffer.append("_");
					}
				}
				feeCouponsItems[feeCouponsItems.length - 1] = buffer
						.toString();
			}

			buffer.delete(0, buffer.length());
			for (int i = 0; i < feeCouponsItems.length; i++) {
				buffer.append(feeCouponsItems[i]);
				if (i < feeCouponsItems.length - 1) {
					buffer.append(",");
				}
			}
		}

		Logger.debug("Fee", buffer.toString());
		return buffer.toString();
	}

	public void setAutoFlag(byte autoFlag) {
		this.autoFlag = autoFlag;
	}

	/**
	 * discount is a percentage, and 100 returns at once in either mode. With coupons on, each item
	 * gets its original price times discount/100 plus a discount factor, e.g. 30 at 80 gives 24.0
	 * and 0.8. With coupons off, prices and discounts are copied back from sourceItems, unless
	 * list is shorter than sourceItems.
	 */
	public void applyDiscount(int discount, List list) {
		if (100 == discount) {
			return;
		}
		if (couponsEnabled) {
			for (FeeItem item : (List<FeeItem>) list) {
				item.setPrice(item.getOriginalPrice() * (discount / 100.0f));
				item.setDiscount(discount / 100.0f);
			}
		} else {
			if (list.size() < sourceItems.size()) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				((FeeItem) list.get(i))
						.setPrice(((FeeItem) sourceItems.get(i)).getPrice());
				((FeeItem) list.get(i)).setDiscount(((FeeItem) sourceItems
						.get(i)).getDiscount());
			}
		}

	}

	/**
	 * Does nothing without a coupon list. PAR resets every item to its source price and discount
	 * and relabels it. DISCOUNT goes through applyDiscount, which also handles the reset when
	 * coupons are off.
	 */
	public void applyCouponType(CouponItem item) {
		if (this.couponList == null) {
			return;
		}
		String type = item.getType();
		if (type.equals("PAR")) {
			if (items.size() >= sourceItems.size()) {
				for (int i = 0; i < items.size(); i++) {
					((FeeItem) items.get(i)).setPrice(((FeeItem) sourceItems
							.get(i)).getPrice());
					((FeeItem) items.get(i)).setDiscount(((FeeItem) sourceItems
							.get(i)).getDiscount());
					setItemLabel(((FeeItem) items.get(i)));
				}
			}
		} else if (type.equals("DISCOUNT")) {
			applyDiscount(item.getDiscount(), items);
		}
		notifyDataSetChanged();
	}

	/**
	 * Entry point from CouponsDialog; state false means the coupon's row was just unchecked. The
	 * type and coupon must be stored before repricing, and enabling is then decided on the new
	 * prices. item must not be null.
	 */
	public void setCouponState(boolean state, CouponItem item) {
		couponsEnabled = state;
		couponType = item.getType();
		coupon = item;
		applyCouponType(item);
		refreshSelection(item);
	}

	/**
	 * With a PAR coupon on, items costing more than the par value are disabled: par 20 disables a
	 * 24.0 item and keeps a 20.0 one. With DISCOUNT, items whose whole-number price exceeds the
	 * balance are disabled, and the balance string must parse as an integer. With coupons off,
	 * every item is enabled.
	 */
	public void refreshSelection(CouponItem coupon) {
		if (coupon == null) {
			return;
		}
		String type = coupon.getType();
		if (type.equals("PAR")) {
			for (FeeItem item : (List<FeeItem>) items) {
				if (couponsEnabled) {
					if (coupon.getParValue() < (int) item.getPrice()) {
						item.setEnabled(false);
					} else {
						item.setEnabled(true);
					}
				} else {
					item.setEnabled(true);
				}
			}
		} else if (type.equals("DISCOUNT")) {
			for (FeeItem item : (List<FeeItem>) items) {
				if (couponsEnabled) {
					if (Integer.valueOf((feeInfo.getBalance())) < (int) item.getPrice()) {
						item.setEnabled(false);
					} else {
						item.setEnabled(true);
					}
				} else {
					item.setEnabled(true);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * The label is "original/price" followed by the par text for a PAR coupon, or by the guli text
	 * otherwise.
	 */
	public void setItemLabel(FeeItem item) {
		if (couponsEnabled) {
			if (couponType != null && couponType.equals("PAR")) {
				item.setLabel(formatAmount(item.getOriginalPrice())
						+ "/"
						+ formatAmount(item.getPrice())
						+ resources
								.getString(R.string.coupons_par_text));
			} else {
				item.setLabel(formatAmount(item.getOriginalPrice())
						+ "/"
						+ formatAmount(item.getPrice())
						+ resources
								.getString(R.string.guli));
			}
		} else {
			item.setLabel(formatAmount(item.getOriginalPrice())
					+ "/"
					+ formatAmount(item.getPrice())
					+ resources
							.getString(R.string.guli));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled row through its FeeItemHolder tag. The discount badge shows whenever the
	 * discount is not 1.0, and disabled items get a grey background. The price is plain text when
	 * unchanged, otherwise a span with the original price struck through.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeeItemHolder holder;
		if (convertView == null) {
			holder = new FeeItemHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mb_fee_list_item, null);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.fee_item_bg_lay);
			holder.messageView = (TextView) convertView
					.findViewById(R.id.fee_item_msg_tv);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.fee_item_price_tv);
			holder.couponsView = (TextView) convertView
					.findViewById(R.id.fee_item_coupons_tv);
			convertView.setTag(holder);
		} else {
			holder = (FeeItemHolder) convertView.getTag();
		}

		FeeItem item = (FeeItem) items.get(position);
		if (1.0f != item.getDiscount() && 1.0f != item.getDiscount()) {
			holder.couponsView.setVisibility(View.VISIBLE);
		} else {
			holder.couponsView.setVisibility(View.INVISIBLE);
		}
		if (!item.isEnabled()) {
			holder.container.setBackgroundColor(resources
					.getColor(R.color._ffcccccc));
		} else {
			holder.container.setBackgroundColor(resources
					.getColor(R.color.white));
			holder.container.setBackgroundDrawable(resources
					.getDrawable(R.drawable.bg_fee_dialog_item_selector));
		}
		holder.messageView.setText(item.getName());
		// Relabelling first means buildPriceSpan below finds the slash in a label that matches the
		// current prices.
		setItemLabel(item);
		if (item.getOriginalPrice() == item.getPrice()) {
			if (couponsEnabled) {
				holder.priceView.setText((formatAmount(item.getPrice())
						+ resources
								.getString(R.string.coupons_par_text)));
			} else {
				holder.priceView.setText(formatAmount(item.getPrice())
						+ resources
								.getString(R.string.guli));
			}
		} else {
			holder.priceView.setText(buildPriceSpan(item));
		}
		holder.couponsView.setText(item.getDiscount() * 10 + resources
				.getString(R.string.feelistadapter_2));
		return convertView;
	}

	/**
	 * Items with fee type 0 do nothing. Otherwise the first parameter key of url is treated as the
	 * fee list key: it is removed and set again to the rewritten fee params, together with funid
	 * 4010, auto, order id, buy count, money and, with a coupon on, its id. The resulting URL goes
	 * to the listener's onClick.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long offset) {
		// Using a coupon always sends auto as 0, whatever the auto box shows.
		if (couponsEnabled) {
			autoFlag = 0;
		}
		FeeItem item = (FeeItem) items.get(position);

		if (item.getFeeType() != 0) {
			String feelist = updateFeeParams(item, item.getFeeParams());
			Logger.debug("CouponsFee", feelist);
			String temp = new String(url);
			List feeparmas = ParamUtil.getParamKeys(temp);
			if (feeparmas == null || feeparmas.size() == 0) {
				return;
			}
			String oldstr = (String) feeparmas.get(0);
			if (oldstr == null || oldstr.length() == 0) {
				return;
			}
			temp = ParamUtil.removeParam(temp, oldstr);
			temp = ParamUtil.setParam(temp, "funid",
					Integer.valueOf(4010));
			temp = ParamUtil.setParam(temp, "auto", Byte.valueOf(autoFlag));
			temp = ParamUtil.setParam(temp, oldstr, feelist);
			temp = ParamUtil.setParam(temp, "pver", "5");
			temp = ParamUtil.setParam(temp, "iprt", Integer.valueOf(0));
			temp = ParamUtil.setParam(temp, "isuser", Integer.valueOf(1));
			temp = ParamUtil.setParam(temp, "orderid", item.getOrderId());
			temp = ParamUtil.setParam(temp, "buycount", Integer.valueOf(item.getBuyCount()));
			temp = ParamUtil.setParam(temp, "money", formatAmount(item.getPrice()));
			if (couponsEnabled && coupon != null) {
				temp = ParamUtil.setParam(temp, "couponsId",
						Integer.valueOf(coupon.getId()));
			}
			Logger.debug("CouponsFee", "href : " + temp);
			switch (item.getBuyCount()) {
				case 1:
					StatisticsManager.onEvent("buy_count_one");
					break;
				case 10:
					StatisticsManager.onEvent("buy_count_ten");
					break;
				case 50:
					StatisticsManager.onEvent("buy_count_fifty");
					break;
			}
			dialogData.onClick(dialog, 0, 0, temp);
		}
	}
}
