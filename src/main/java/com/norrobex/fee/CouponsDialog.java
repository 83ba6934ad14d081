/*
 * Bottom-anchored purchase dialog that shows a chapter's fee options and the user's coupons, all
 * read from the FeeInfo that the listener returns for TAG. initContent sets the inflater and
 * context first. buildContentView then creates one clickable row per coupon, a FeeListAdapter for
 * the fee grid, the auto row, the account and balance text, and the free-get or warning button,
 * and finally posts MaskLayoutRunnable to overlay a dark mask. Coupon row clicks go through
 * onClick, which updates the check marks and pushes the chosen coupon to the adapter. The helper
 * listeners and the runnable read and write this dialog's package-private fields.
 */
package com.norrobex.fee;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.account.UserInfo;
import com.norrobex.protocol.data.FeeItem;
import com.norrobex.protocol.response.CouponItem;
import com.norrobex.protocol.response.FeeInfo;
import com.norrobex.view.dialog.BaseDialog;
import com.norrobex.view.dialog.DialogListener;

import java.util.ArrayList;
import java.util.Iterator;

import jb.activity.mbook.ViewFactory.NoScrollGridView;
import jb.activity.mbook.ui.LoadingOverlay;

public final class CouponsDialog extends BaseDialog implements OnClickListener {
	public final static String TAG = CouponsDialog.class.getSimpleName();
	private Context context;
	private LayoutInflater inflater;
	private ViewGroup contentView;

	/**
	 * Dark overlay created by MaskLayoutRunnable after the root layout has been measured. It stays
	 * null until then, and show refreshes its visibility from LoadingOverlay.
	 */
	View maskView;
	/**
	 * Root layout size recorded by MaskLayoutRunnable; the height sets how tall the mask view is.
	 */
	int measuredHeight;
	int measuredWidth;

	public CouponsDialog(Context context, int theme, DialogListener listener) {
		super(context, theme, listener);
	}

	/**
	 * Both branches cast to int, which truncates toward zero, so 12.5 and 12.0 both give "12" and
	 * the fractional part never shows.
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
	 * Raw list of CouponItem from FeeInfo; when it is null the coupon section is hidden.
	 */
	private ArrayList coupons;
	/**
	 * Row views in the same order as coupons; each row's tag is its index, which onClick uses to
	 * look up the coupon.
	 */
	private ArrayList couponViews;
	/**
	 * Coupon clicked last, or the first coupon by default. onClick keeps it set even when its row
	 * is unchecked, and the hasCoupons flag then carries the off state.
	 */
	private CouponItem selectedCoupon;
	private TextView autoMsgView;
	/**
	 * 1 while the auto box is checked and 0 otherwise; it starts at 1 and AutoCheckClickListener
	 * copies it into the adapter.
	 */
	byte autoCheckState;
	ImageView autoCheckBox;
	ViewGroup rootLayout;
	private TextView fullBookButton;
	private FeeInfo feeInfo;
	private FeeItem selectedItem = null;

	/**
	 * Colours red and strikes through the text between the first space and the first slash of the
	 * label, which in labels built by applyCouponPrice is the original price: "Book 30/24" marks "
	 * 30". The label needs a space before a slash, or the span range is invalid.
	 */
	public SpannableString buildPriceSpan(FeeItem item) {
		SpannableString ss = new SpannableString(item.getLabel());
		ss.setSpan(
				new ForegroundColorSpan(getContext().getResources().getColor(
						R.color._FFFF5953)), item.getLabel().indexOf(" "),
				item.getLabel().indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new StrikethroughSpan(), item.getLabel().indexOf(" "),
				item.getLabel().indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Created in buildContentView; the click listeners reach it through this field, and
	 * AutoCheckClickListener checks it for null.
	 */
	FeeListAdapter adapter;
	private boolean hasCoupons;

	/**
	 * Builds and returns the whole content view. It uses the inflater field directly and the
	 * context field through applyCouponPrice, so initContent must set both before calling it.
	 */
	public View buildContentView(Context context, Dialog dialog,
			DialogListener listener) {
		this.feeInfo = (FeeInfo) listener.getData(TAG);
		this.coupons = feeInfo.getCoupons();
		Resources resources = context.getResources();
		contentView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.mb_fee_list_dialog2, null);
		NoScrollGridView feeView = (NoScrollGridView) contentView.findViewById(R.id.feeGridView);
		TextView preferentialInfo = (TextView) contentView
				.findViewById(R.id.preferential_info);
		Button freeGetButton = (Button) contentView
				.findViewById(R.id.free_get_butoon);
		TextView balanceView = (TextView) contentView
				.findViewById(R.id.feellist_balance);
		TextView userNameView = (TextView) contentView
				.findViewById(R.id.feellist_userName);
		TextView charTitleView = (TextView) contentView
				.findViewById(R.id.charTitle);
		ViewGroup couponsLayout = (ViewGroup) contentView
				.findViewById(R.id.fee_coupons_lay);
		autoMsgView = (TextView) contentView.findViewById(R.id.autoMsg);
		rootLayout = (ViewGroup) contentView.findViewById(R.id.root_layout);
		// Each coupon gets its own row with a 50 px bottom margin, its list index as tag and this
		// dialog as click listener. hasCoupons is set only from whether the list is null.
		if (coupons != null) {
			this.couponViews = new ArrayList();
			for (int i = 0; i < coupons.size(); i++) {
				CouponItem o = (CouponItem) coupons.get(i);
				View v = inflater.inflate(R.layout.item_coupons_lay, null);
				MarginLayoutParams param = new MarginLayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				param.setMargins(0, 0, 0, 50);
				v.setLayoutParams(param);

				TextView couponMsgView = (TextView) v
						.findViewById(R.id.couponsMsg);
				if (o.getType().equals("PAR")) {
					couponMsgView
							.setText(resources
									.getString(R.string.coupons_par_msg)
									+ o.getParValue() + resources.getString(R.string.guli));
				} else if (o.getType().equals("DISCOUNT")) {
					// The coupon discount is an integer, so dividing by 10 truncates: a discount
					// of 85 is shown as 8, followed by the zhe string.
					couponMsgView.setText(resources
							.getString(R.string.coupons_discount_msg)
							+ o.getDiscount()
							/ 10
							+ resources.getString(R.string.zhe));
				}
				v.setTag(Integer.valueOf(i));
				v.setOnClickListener(this);
				couponViews.add(v);
				couponsLayout.addView(v, i);
			}
			hasCoupons = true;
		} else {
			hasCoupons = false;
			couponsLayout.setVisibility(View.GONE);
		}
		adapter = new FeeListAdapter(context, dialog, listener);
		feeView.setAdapter(adapter);
		feeView.setCacheColorHint(Color.TRANSPARENT);
		feeView.setOnItemClickListener(adapter);
		autoCheckBox = ((ImageView) contentView.findViewById(R.id.autoChecked));
		// The auto box starts checked, which matches the adapter's default auto flag of 1.
		autoCheckState = 1;
		if (1 == autoCheckState) {
			autoCheckBox.setSelected(true);
			autoCheckBox.setImageDrawable(autoCheckBox.getResources()
					.getDrawable(R.drawable.mb_ischeck2));
		}
		contentView.findViewById(R.id.fee_auto_lay).setOnClickListener(
				new AutoCheckClickListener(this));
		// When coupons exist, the first one is preselected. Its row is checked, the auto row is
		// greyed, its box hidden and the row disabled, and the adapter reprices and enables items
		// for that coupon.
		if (hasCoupons) {
			View couponView = (View) couponViews.get(0);
			TextView couponMsgView = (TextView) couponView
					.findViewById(R.id.couponsMsg);
			ImageView selectedImageView = (ImageView) couponView
					.findViewById(R.id.couponsChecked);
			selectedImageView.setSelected(true);
			selectedImageView.setImageDrawable(autoCheckBox.getResources()
					.getDrawable(R.drawable.mb_ischeck2));
			autoMsgView.setTextColor(autoMsgView.getResources().getColor(
					R.color._ff999999));
			autoCheckBox.setVisibility(View.GONE);
			contentView.findViewById(R.id.fee_auto_lay).setEnabled(false);
			selectedCoupon = (CouponItem) coupons.get(0);
			adapter.setCouponState(hasCoupons, selectedCoupon);
		}

		fullBookButton = (TextView) contentView.findViewById(R.id.full_book_btn);
		// With exactly one fee item, the grid is hidden and a full-book button replaces it. Its
		// text comes from applyCouponPrice, and a click buys position 0 through the adapter.
		if (feeInfo.getFeeItems().size() == 1) {
			fullBookButton.setVisibility(View.VISIBLE);
			applyCouponPrice((FeeItem) feeInfo.getFeeItems().get(0), selectedCoupon, hasCoupons);
			feeView.setVisibility(View.GONE);
			fullBookButton.setOnClickListener(new CouponGridClickListener(this, feeView));
		}

		// The "go" channel takes balance and user name from the account manager. Other channels
		// take the balance from FeeInfo and show the first non-empty of phone, nickname and
		// account name, or else a fallback string.
		if (AppConfig.getChannel().equals("go")) {
			UserInfo userinfo = AccountManager.getInstance(context)
					.getAccountInfo();
			String balance = userinfo.balance + "";
			if (balance == null || "".equals(balance)) {
				balanceView.setVisibility(View.GONE);
			} else {
				balanceView.setText(resources
						.getString(R.string.feelistdialog_1) + balance
						+ resources.getString(R.string.guli));
				balanceView.setVisibility(View.VISIBLE);
			}
			String username = AppConfig.userId + "";
			if (username == null || "".equals(username)) {
				userNameView.setText(R.string.feelistdialog_3);
			} else {
				userNameView.setText(resources
						.getString(R.string.feelistdialog_2)
						+ userinfo.userName);
			}
		} else {
			String chaoliuBalance = feeInfo.getBalance();
			if (chaoliuBalance == null || "".equals(chaoliuBalance)) {
				balanceView.setVisibility(View.GONE);
			} else {
				balanceView.setText(resources
						.getString(R.string.feelistdialog_1) + chaoliuBalance
						+ resources.getString(R.string.guli));
				balanceView.setVisibility(View.VISIBLE);
			}
			String accountName = AppConfig.getAccountName().trim();
			String nick = AppConfig.nickName.trim();
			String mobile = AppConfig.phone.trim();
			if (mobile != null && !"".equals(mobile)) {
				userNameView.setText(resources
						.getString(R.string.feelistdialog_2) + mobile);
			} else if (nick != null && !"".equals(nick)) {
				userNameView.setText(resources
						.getString(R.string.feelistdialog_2) + nick);
			} else if (accountName != null && !"".equals(accountName)) {
				userNameView.setText(resources
						.getString(R.string.feelistdialog_2) + accountName);
			} else {
				userNameView.setText(R.string.feelistdialog_4);
			}
		}

		String regionTip = feeInfo.getPreferentialInfo();
		if (TextUtils.isEmpty(regionTip)) {
			preferentialInfo.setVisibility(View.GONE);
		} else {
			preferentialInfo.setText(Html.fromHtml(regionTip));
			preferentialInfo.setVisibility(View.VISIBLE);
		}

		// With the fee warning on, the free-get button becomes the warning button. Otherwise it is
		// hidden if there is no free-get URL, the account's free-get flag is 1, free-get is
		// disabled, or the channel is "go".
		if (AppConfig.showFeeWarning) {
			contentView.findViewById(R.id.fee_warning).setVisibility(
					View.VISIBLE);
			freeGetButton.setText(R.string.feelistdialog_5);
			freeGetButton.setOnClickListener(new WarningButtonClickListener(
					this, context));
		} else {
			String url = feeInfo.getFreeGetUrl();
			if (url == null
					|| "".equals(url)
					|| AppConfig.accountConfig
							.getFreeGetFlag() == 1) {
				freeGetButton.setVisibility(View.INVISIBLE);
			} else {
				freeGetButton.setOnClickListener(new FreeGetClickListener(this,
						freeGetButton, listener, dialog, url));
			}
			if (!AppConfig.isFreeGetEnabled()) {
				freeGetButton.setVisibility(View.INVISIBLE);
			}
			if ("go".equals(AppConfig.getChannel())) {
				freeGetButton.setVisibility(View.INVISIBLE);
			}
		}

		charTitleView.setText(feeInfo.getChapterTitle());
		return contentView;
	}

	/**
	 * Does nothing without a listener. The mask runnable is posted to the root layout's queue, so
	 * it runs after layout, when measured sizes are available.
	 */
	@Override
	protected void initContent(Context context) {
		if (listener != null) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(buildContentView(context, this, listener));
			WindowManager.LayoutParams layoutParams = getWindow()
					.getAttributes();
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			getWindow().setGravity(Gravity.BOTTOM);
			rootLayout.post(new MaskLayoutRunnable(this, context));
		}
	}

	/**
	 * Flips an ImageView's selected state and swaps its check drawable to match; null or any other
	 * view type is ignored. Callers read the selected state as checked.
	 */
	public void toggleCheck(View v) {
		if (v == null || !(v instanceof ImageView)) {
			return;
		} else if (v.isSelected()) {
			v.setSelected(false);
			((ImageView) v).setImageDrawable(v.getResources().getDrawable(
					R.drawable.mb_uncheck2));
		} else {
			v.setSelected(true);
			((ImageView) v).setImageDrawable(v.getResources().getDrawable(
					R.drawable.mb_ischeck2));
		}
	}

	/**
	 * Works on a clone of the item and writes the result only into the full-book button. PAR keeps
	 * the price and labels it "name original /price" plus the par text. DISCOUNT prices it at
	 * original times discount/100, e.g. 30 at 80 gives 24. A discount of 0, a null coupon, or a
	 * failed clone leaves the button text unchanged.
	 */
	public void applyCouponPrice(FeeItem item, CouponItem coupon,
			boolean hasCoupons) {
		if (item == null) {
			return;
		}
		try {
			FeeItem i = (FeeItem) item.clone();
			if (hasCoupons) {
				if (coupon != null) {
					String type = coupon.getType();
					if (type.equals("PAR")) {
						i.setPrice(item.getPrice());
						i.setDiscount(item.getDiscount());
						i.setLabel(i.getName() + " " + formatAmount(i.getOriginalPrice()) + " /"
								+ formatAmount(i.getPrice())
								+ getContext().getString(R.string.coupons_par_text));
						fullBookButton.setText(buildPriceSpan(i));
					} else if (type.equals("DISCOUNT")) {
						int discount = coupon.getDiscount();
						if (discount != 0) {
							i.setPrice(i.getOriginalPrice() * (discount / 100.0f));
							i.setDiscount(discount);
							i.setLabel(i.getName() + " "
									+ formatAmount(i.getOriginalPrice())
									+ "/"
									+ formatAmount(i.getPrice())
									+ getContext().getString(R.string.guli));
							fullBookButton.setText(buildPriceSpan(i));
						}
					}
				}
			} else {
				// Without a coupon, the plain name and price are shown, using the context field
				// set in initContent.
				fullBookButton.setText(item.getName() + formatAmount(item.getPrice()) + " "
						+ context.getResources().getString(R.string.guli));
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Runs only for coupon rows, whose tags hold their index. The coupon at that index goes to the
	 * adapter along with whether its row is now checked, so unchecking restores normal prices and
	 * enables every item. The full-book button is repriced only when there is a single fee item.
	 */
	@Override
	public void onClick(View v) {
		boolean hasCoupons = selectCouponView(v);
		int index = (Integer) v.getTag();
		selectedCoupon = (CouponItem) coupons.get(index);
		adapter.setCouponState(hasCoupons, selectedCoupon);
		selectedItem = (FeeItem) feeInfo.getFeeItems().get(0);
		if (feeInfo.getFeeItems().size() == 1) {
			if (selectedItem != null) {
				applyCouponPrice(selectedItem, selectedCoupon, hasCoupons);
			}
		}
	}

	// Toggles the clicked coupon, clears the others; returns whether a coupon is now selected
	private boolean selectCouponView(View v) {
		boolean hasCoupons = false;
		if (v != null) {

			Iterator iterator = couponViews.iterator();
			View view = null;
			ImageView iv = null;
			while (iterator.hasNext()) {
				view = (View) iterator.next();
				if (view == v) {
					// Checking a coupon greys and disables the auto row, and unchecking restores
					// it, matching the preselection done in buildContentView.
					iv = (ImageView) v.findViewById(R.id.couponsChecked);
					if (iv.isSelected()) {
						iv.setImageDrawable(iv.getResources().getDrawable(
								R.drawable.mb_uncheck2));
						iv.setSelected(false);
						autoMsgView.setTextColor(autoMsgView.getResources()
								.getColor(R.color._FF119FF1));
						autoCheckBox.setVisibility(View.VISIBLE);
						contentView.findViewById(R.id.fee_auto_lay).setEnabled(
								true);
						hasCoupons = false;
					} else {
						iv.setImageDrawable(iv.getResources().getDrawable(
								R.drawable.mb_ischeck2));
						iv.setSelected(true);
						autoMsgView.setTextColor(autoMsgView.getResources()
								.getColor(R.color._ff999999));
						autoCheckBox.setVisibility(View.GONE);
						contentView.findViewById(R.id.fee_auto_lay).setEnabled(
								false);
						hasCoupons = true;
					}
				} else {
					iv = (ImageView) view.findViewById(R.id.couponsChecked);
					iv.setImageDrawable(iv.getResources().getDrawable(
							R.drawable.mb_uncheck2));
					iv.setSelected(false);
				}
			}
		}
		return hasCoupons;
	}

	/**
	 * Volume keys are swallowed while AppConfig.volumeKeyTurnPage is set; every other key goes to
	 * the base dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (AppConfig.volumeKeyTurnPage) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// Volume keys are consumed while volume paging is on; the search key is always consumed
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (AppConfig.volumeKeyTurnPage) {
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Re-applies the LoadingOverlay setting each time the dialog is shown. Before
	 * MaskLayoutRunnable has run, the mask is null and the runnable sets its visibility itself.
	 */
	@Override
	public void show() {
		super.show();
		if (maskView != null) {
			if (LoadingOverlay.isEnabled(context)) {
				maskView.setVisibility(View.VISIBLE);
			} else {
				maskView.setVisibility(View.GONE);
			}
		}
	}
}
