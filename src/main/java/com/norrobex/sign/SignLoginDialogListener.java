/*
 * Dialog listener that, on any button click, cancels the dialog and opens the login screen. The
 * Intent uses FLAG_ACTIVITY_CLEAR_TOP, so a login activity already in the task is reused and the
 * activities above it are closed.
 */
package com.norrobex.sign;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.norrobex.user.UserLoginActivity;
import com.norrobex.view.dialog.DialogListener;

class SignLoginDialogListener implements DialogListener
{
	final SignActivity activity;
	
	SignLoginDialogListener(SignActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int dialogId, int status, String value)
	{
		dialog.cancel();
		Intent intent = new Intent(activity, UserLoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	@Override
	public Object getData(String flag)
	{
		return null;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Returning false leaves every key event to the dialog's default handling.
		return false;
	}
}
