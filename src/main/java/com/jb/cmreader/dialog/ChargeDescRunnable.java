/*
 * Runs on the UI thread once content info arrives for the confirm dialog. For event code 76 with a
 * Bundle result, it shows the charge description view and fills it from the bundled ContentInfo
 * when one is present. It then sets ready before calling show, so that show displays the dialog
 * instead of fetching again.
 */
package com.jb.cmreader.dialog;

import android.os.Bundle;
import android.view.View;

import com.cmread.sdk.model.ContentInfo;

class ChargeDescRunnable implements Runnable {
	
	final RechargeConfirmDialog dialog;
	
	private final int code;
	private final Object data;
	
	ChargeDescRunnable(RechargeConfirmDialog dialog, int code, Object data) {
		this.dialog = dialog;
		this.code = code;
		this.data = data;
	}
	
	@Override
	public void run() {
		if ((code == 76)
				&& (data != null)
				&& (data instanceof Bundle)) {
			dialog.chargeDescView.setVisibility(View.VISIBLE);
			Object _contentInfo = ((Bundle) data).get("contentInfo");
			String _chargeDesc = null;
			if ((_contentInfo != null)
					&& (_contentInfo instanceof ContentInfo)) {
				_chargeDesc = ((ContentInfo) _contentInfo).getChargeDesc();
			}
			if (_chargeDesc != null) {
				dialog.chargeDescView.setText(_chargeDesc);
			}
			dialog.ready = true;
			dialog.show();
		}
	}
}
