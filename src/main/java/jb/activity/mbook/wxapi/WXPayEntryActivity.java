/*
 * Activity that hands its launch intent to the api object, with itself as the b_2 callback. When a
 * response has type 5, it shows a tip dialog with a success or failure message. Cancelling that
 * dialog closes the activity.
 */
package jb.activity.mbook.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.view.dialog.DialogListener;
import com.tencent.a.b.g.a_2;
import com.tencent.a.b.g.b_2;
import com.tencent.a.b.g.c_2;

public class WXPayEntryActivity extends BaseActivity implements DialogListener,b_2{
	
    private a_2 api;

	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// Cancelling the dialog ends the activity, so nothing stays on screen once the result has
		// been dismissed.
		finish();
	}

	@Override
	public void onClick(DialogInterface dialog, int dialogId, int status, String value) {
		super.onClick(dialog, dialogId, status, value);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	api = c_2.a(this, AppConfig.appInfo.getWxAppId());
    	// The activity passes itself as the handler, so any result from this intent reaches onResp
    	// below.
    	api.a(getIntent(), this);
	}





	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
    	// Replacing the stored intent keeps getIntent in line with the newest delivery before it
    	// is handled in the same way as in onCreate.
    	setIntent(intent);
        api.a(intent, this);
	}





	@Override
	public void onReq(com.tencent.a.b.d.a_2 req) {
	}





	@Override
	public void onResp(com.tencent.a.b.d.b_2 resp) {
		// 5: pay response
		if (resp.a() == 5) {
			String message = getString(R.string.epaywebviewclient_5);
			// A nonzero value in the response's a field switches the message to the second string;
			// zero keeps the first.
			if(resp.a != 0){
    	    	message = getString(R.string.epaywebviewclient_6);
    	    }
			showTipDialog(-2082, null,message , getString(R.string.tip_title),
					getString(R.string.sure), null, "", "");
		}
	}





}
