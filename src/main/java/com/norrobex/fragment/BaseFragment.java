/*
 * Base for screen parts hosted by a BaseActivity; it is not an Android Fragment. It holds the
 * activity and a root view and supplies do-nothing defaults for subclasses to override. Key
 * callbacks return false, so keys are left unhandled. canbeIntercept always allows interception,
 * and createView and onCreateDialog return null.
 */
package com.norrobex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norrobex.BaseActivity;
import com.norrobex.view.OnInterceptListener;

public class BaseFragment implements KeyEvent.Callback, OnInterceptListener {

	public BaseActivity activity;

	protected View rootView;

	public BaseFragment(BaseActivity mActivity) {
		this.activity=mActivity;
	}

	public BaseFragment(BaseActivity mActivity, ViewGroup group) {
		// The group argument is not kept.
		this(mActivity);
	}

	protected Dialog onCreateDialog(int id) {
		return null;
	}

	protected View createView(Activity activity) {
		return null;
	}

	public void onShow() {
	}
	
	public void onHide() {
	}
	
	public void setVisibility(int visibility) {
		// rootView is never assigned in this class, so a subclass must set it before this is
		// called.
		rootView.setVisibility(visibility);
	}
	
	@Override
	public boolean canbeIntercept(float x, float y, int view, int rootView) {
		return true;
	}

	public int getFunid() {
		return 0;
	}

	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
