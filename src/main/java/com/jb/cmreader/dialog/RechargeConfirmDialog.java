/*
 * Confirms a chapter purchase before the order dialog opens. show() first reads a per-content "no
 * more prompt" flag and, if it is set, goes straight to CmrManager's order dialog. Otherwise the
 * first call fetches content info, and the ResultCallback methods return on the UI thread to
 * finish showing. OK saves the checkbox state and opens the order dialog, while cancel reports
 * false to the listener.
 */
package com.jb.cmreader.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.jb.cmreader.CmrManager;
import com.jb.cmreader.ResultCallback;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.util.NightModeHelper;

/**
 * <p>SDK 对应下单确认页面定义
 * 
 */
public class RechargeConfirmDialog extends AlertDialog implements View.OnClickListener, ResultCallback {

	/**
	 * Static, so shared by every instance; cleared in dismiss() and when show() skips straight to
	 * the order dialog.
	 */
	public static boolean visible = false;

	Activity activity;
	
	private View contentView;

	private TextView chapterNameView;

	TextView chargeDescView;

	private LinearLayout noMoreOption;
	ImageView checkbox;
	/**
	 * Toggled by taps on the no_more row, but only saved to NightModeHelper when OK is pressed.
	 */
	boolean checked = false;
	private Button okButton;
	private Button cancelButton;
	
	private String contentId;
	private String chapterId;
	private String chargeMode;
	private String chapterName;
	private Object extra;
	
	
	private ResultListener listener;

	/**
	 * Gates super.show(): while false, show() fetches content info instead of displaying.
	 */
	boolean ready = false;
	
	View maskView;
	int maskWidth;
	int maskHeight;
	ViewGroup rootLayout;
	
	
	public RechargeConfirmDialog(Activity activity, String contentId,
			String chapterId, String chargeMode, String chapterName,
			Object extra, ResultListener listener) {
		super(activity);
		
		this.activity = activity;
		contentView = LayoutInflater.from(this.activity).inflate(
				R.layout.cmr_recharge_confirm_dialog, null);

		noMoreOption = (LinearLayout) contentView.findViewById(R.id.no_more);
		checkbox = (ImageView) contentView.findViewById(R.id.checkbox);
		okButton = (Button) contentView.findViewById(R.id.button_ok);
		cancelButton = (Button) contentView.findViewById(R.id.button_cancel);

		noMoreOption.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		this.contentId = contentId;
		this.chapterId = chapterId;
		this.chargeMode = chargeMode;
		this.chapterName = chapterName;
		this.extra = extra;
		this.listener = listener;

		chapterNameView = (TextView) contentView.findViewById(R.id.chapterName);
		chargeDescView = (TextView) contentView.findViewById(R.id.chargeDesc);
		chapterNameView.setText(chapterName);
		// Hidden until content info arrives; on failure it stays hidden.
		chargeDescView.setVisibility(View.GONE);
		rootLayout = (ViewGroup) contentView.findViewById(R.id.root_layout);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		visible = false;
	}

	@Override
	public void onClick(View v) {
		if (v == okButton) {
			// Saved per contentId, so when true, later show() calls for the same content bypass
			// this dialog.
			NightModeHelper.setNoMorePrompt(this.activity, this.contentId, this.checked);
			// 进入充值页面
			CmrManager.getInstance().showOrderDialog(RechargeConfirmDialog.this.getContext(), contentId,
					chapterId, chargeMode, chapterName, extra, listener);
			dismiss();
		} else if (v == cancelButton) {
		// 返回用户的选择结果
			this.listener.onResult(false, "", extra);
			RechargeConfirmDialog.this.cancel();

		} else if (v == noMoreOption) {
			// Flip the choice, then post message 0 so checkHandler updates the checkbox view.
			if (checked) {
				checked = false;

			} else {
				checked = true;

			}
			checkHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.white);
		getWindow().setGravity(Gravity.CENTER);
	
		setContentView(contentView);
		
		// Posted so it runs once the root layout is attached to the window.
		rootLayout.post(new ConfirmMaskRunnable(this));
	}

	@Override
	public void onFailure(int arg0, int arg1, Object arg2) {
		// 取不到资费说明时仍显示确认框，只是不带说明
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ready = true;
				show();
			}
		});
	}

	@Override
	public void onSuccess(int ret, int event, Object resultData, Object args0) {
		this.activity.runOnUiThread(new ChargeDescRunnable(this, event, resultData));
	}

	@Override
	public void show() {
		// Example: the first call with ready false fetches content info; onFailure then sets ready
		// and calls show() again, which displays. If the activity is finishing while ready,
		// nothing is shown or fetched.
		if (NightModeHelper.isNoMorePrompt(this.activity, this.contentId)) {
			CmrManager.getInstance().showOrderDialog(RechargeConfirmDialog.this.getContext(), contentId,
					chapterId, chargeMode, chapterName, extra, listener);
			visible = false;
		} else {
			if ((activity.isFinishing() == false)
					&& (ready == true)) {
				super.show();
			} else if (!ready) {
				CmrManager.getInstance().fetchContentInfo(contentId, RechargeConfirmDialog.this, null);
			}
			// Only adjusted once maskView exists; its visibility follows
			// LoadingOverlay.shouldShowMask on each show().
			if (maskView != null) {
				if (LoadingOverlay.shouldShowMask(getContext())) {
					maskView.setVisibility(View.VISIBLE);
				} else {
					maskView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Built with the field initialisers, so it is ready before any click reaches onClick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler checkHandler = new CheckboxHandler(this);
	
}
