/*
 * Shows a popup built from the PopupWindowInfo and PNG bytes that InformService puts in the
 * intent, with up to two buttons and a clickable image. onCreate marks the popup as displayed
 * through BookDataManager. onClick records a statistic and opens the chosen action, closing at
 * once unless the action collects a coupon, in which case the page waits for handleCoupons.
 */
package jb.activity.mbook.business.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.database.BookDataManager;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.LoadingView;

import jb.activity.mbook.business.bookcoupons.CouponCollector;
import jb.activity.mbook.business.bookcoupons.CouponListener;
import jb.activity.mbook.business.bookcoupons.CouponResult;

public class InformActivity extends BaseActivity implements View.OnClickListener, CouponListener {
	private ImageView imageView;
	private ImageView closeButton;
	private Button leftButton;
	private Button rightButton;
	private LoadingView loadingView;

	private PopupWindowInfo popupInfo;
	/**
	 * Extra key shared with InformService.startInformActivity.
	 */
	public static final String INTENT_KEY_WINDOW_INFO = "WINDOW_INFO";

	/**
	 * 弹框响应信息处理
	 */
	@Override
	public void onClick(View v) {
		// Stays empty for unknown view ids, which makes such a click just close the page.
		String action = "";
		switch (v.getId()) {
		case R.id.mImageView:
			action = popupInfo.getImageAction();
			StatisticsManager.recordEvent("informactivity_click3_count");
			break;
		case R.id.mImageViewClose:
			finish();
			return;
		case R.id.mButtonLeft:
			action = popupInfo.getLeftButtonAction();
			StatisticsManager.recordEvent("informactivity_click1_count");
			break;
		case R.id.mButtonRight:
			action = popupInfo.getRightButtonAction();
			StatisticsManager.recordEvent("informactivity_click2_count");
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(action)) {
			RecInfo tmpRec = new RecInfo();
			tmpRec.parse(action);
			// Coupon actions take their type from the text after the last '='; for
			// "a=1&rtype=20&t=7" that is 7, and a non-number there throws, shows an error toast
			// and closes the page.
			if (action.contains("rtype=20")) {
				try {
					int couponType = Integer.parseInt(action.substring(action
							.lastIndexOf('=') + 1));
					// The listener is registered before collectCoupon so the result reaches
					// handleCoupons; the loading view then stays up until that result arrives.
					CouponCollector.getInstance().addListener(couponType, this);
					CouponCollector.getInstance()
							.collectCoupon(this, couponType);
					ProtocolHelper.openUrl(this, null, action, 0);
					loadingView.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
					ex.printStackTrace();
					ToastUtil.show(this, "出错了", 0);
					finish();
				}
			} else {
				ProtocolHelper.openUrl(this, null, action, 0);
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_inform);
		loadingView = (LoadingView) findViewById(R.id.mLoadView);
		imageView = (ImageView) findViewById(R.id.mImageView);
		closeButton = (ImageView) findViewById(R.id.mImageViewClose);
		closeButton.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.mButtonLeft);
		rightButton = (Button) findViewById(R.id.mButtonRight);

		// Both extras come from InformService.startInformActivity; the image bytes are its PNG
		// encoding of the popup image.
		this.popupInfo = getIntent().getExtras().getParcelable(
				INTENT_KEY_WINDOW_INFO);
		byte[] load2 = getIntent().getExtras().getByteArray("bitmapByte");

		Bitmap menuIcon = BitmapFactory.decodeByteArray(load2, 0, load2.length);
		imageView.setImageBitmap(menuIcon);
		imageView.setOnClickListener(this);

		String text = popupInfo.getLeftButtonText();
		// A button with empty text is hidden and gets no listener, so it can never trigger
		// onClick.
		if (TextUtils.isEmpty(text)) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setText(text);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);
		}
		text = popupInfo.getRightButtonText();
		if (TextUtils.isEmpty(text)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setText(text);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(this);
		}
		if (popupInfo != null) {
			// Display mode 1 is written back to storage each time this page is created.
			this.popupInfo.setDisplayMode(1);
			BookDataManager.getInstance().updatePopup(popupInfo);
		}
		this.finishActivityAnim = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void handleCoupons(CouponResult ret) {
		// SUCCESS and COLLECTED both count as collected and close the page; any other non-empty
		// code hides the loading view and keeps the page open, and an empty code changes nothing.
		String resultCode = ret.getErrorCode();
		if (!TextUtils.isEmpty(resultCode)) {
			if (resultCode.equals("SUCCESS") || resultCode.equals("COLLECTED")) {
				ToastUtil.show(this, getResources().getString(R.string.coupons_collected), 0);
				finish();
			} else {
				loadingView.setVisibility(View.GONE);
				ToastUtil.show(this, getResources().getString(R.string.coupons_no_qualification), 0);
			}
		}
	}
}
