/*
 * Runs phone registration as one activity that swaps between two content views: a phone entry view
 * shown first and a code view shown after toPhoneREgisterCodeView. viewState tracks which view is
 * showing, so back navigation steps from the code view to the entry view before it closes the
 * activity.
 */
package com.norrobex.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

//手机注册主界面
public class PhoneRegisterActivity extends BaseActivity{
	/**
	 * 1 while the entry view is shown and 2 while the code view is shown; goBack reads it to
	 * decide between switching views and finishing.
	 */
	private int viewState = 1;
	private PhoneRegisterCodeView codeView = null;
	private PhoneRegisterView inputView = null;
	private PhoneRegisterActivity activity = this;
	private View maskView;
	
	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		findViewById(R.id.topview).setBackgroundDrawable(SkinManager.getBackground(activity));
		// The code view is built lazily, so its top bar is only tinted once it exists.
		if(codeView != null)
			codeView.findViewById(R.id.topview).setBackgroundDrawable(SkinManager.getBackground(activity));
	}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.applyMask(this, maskView, true);
	}

	
	@Override
	public int getFunid() {
		return -1026;
	}
	
	public void goBack() {
		if(viewState == 2) {
			viewState = 1;
			setContentView(inputView);
		} else {
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputView = new PhoneRegisterView(this);
		setContentView(inputView);
		ActivitySkinApplier.applyTo(activity, findViewById(R.id.topview));
		applySkinChanged();
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.applyMask(this, maskView, false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so goBack alone decides whether the activity
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void toPhoneREgisterCodeView(String phone) {
		viewState =2 ;
		// The code view is created once and then reused: later calls only update the phone and
		// refresh it, keeping the skin setup from its first creation.
		if(codeView == null){
			codeView = new PhoneRegisterCodeView(this,phone);
			ActivitySkinApplier.applyTo(activity, codeView.findViewById(R.id.topview));
			applySkinChanged();
		}
		else{
			codeView.setPhone(phone);
			codeView.refresh();
		}
		setContentView(codeView);
	}
	
	
}
