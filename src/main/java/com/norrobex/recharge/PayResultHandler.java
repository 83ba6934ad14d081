/*
 * Turns a result string carried in a Message into a tip dialog. For both known codes it takes the
 * text between resultStatus= and ;memo= and picks R.string.epaywebviewclient_5 when that text is
 * exactly {9000}, otherwise epaywebviewclient_6. It shows the text through host.dialogHost and
 * then closes the loading dialog. For what == 1 it first runs ResultSignChecker over the whole
 * string, and when checkSign returns 1 it shows the check_sign_failed tip instead. Other codes get
 * only Handler's default handling. RemotePayRunnable hands this kind of handler the value 1, and
 * AlipayPayRunnable sends what = 2.
 */
package com.norrobex.recharge;

import android.os.Handler;
import android.os.Message;

import com.chick.read.R;
import com.jb.pay.ResultSignChecker;
import com.norrobex.DialogManager;

class PayResultHandler extends Handler {
	final RechargeWebViewClient host;

	PayResultHandler(RechargeWebViewClient host) {
		super();
		this.host = host;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// A non-String obj fails the cast here, and the outer catch logs it.
		try {
			String resultInfo = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try{
					String main = "resultStatus=";
					int i = resultInfo.indexOf(main);
					// For resultStatus={9000};memo=;result=x, i is 0 and the start is 13 + 0 = 13,
					// so the substring runs up to the ;memo= index and yields {9000} with braces.
					// A missing marker makes indexOf return -1, and substring throws. The catch
					// then logs the error and skips both dialog calls.
					String status = resultInfo.substring(main.length() + i, resultInfo.indexOf(";memo="));
					
					main = "memo=";
					i = resultInfo.indexOf(main);
					String memo = resultInfo.substring(main.length() + i, resultInfo.indexOf(";result="));
					ResultSignChecker rsc = new ResultSignChecker(resultInfo);
					
					int retVal = -1;
					retVal = rsc.checkSign();
					
					// Only a return of exactly 1 shows the failure tip, which has a cancel button;
					// any other value goes on to the status check.
					if (retVal == 1)
					{
						host.dialogHost.showTipDialog(-2090, null, 
								host.context.getString(R.string.check_sign_failed),  
								host.context.getString(R.string.tip_title), host.context.getString(R.string.sure), 
								host.context.getString(R.string.cancel), "", "");
					}
					else
					{
						String text;
						if (status.equals("{9000}")) {
							text = host.context.getString(R.string.epaywebviewclient_5);
						} else {
							text = host.context.getString(R.string.epaywebviewclient_6);
						}
						host.dialogHost.showTipDialog(-2090, null, text, 
								host.context.getString(R.string.tip_title), host.context.getString(R.string.sure), null, "", "");
					}
					host.dialogHost.closeDialog(DialogManager.DIALOG_LOADING);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try{
					String main = "resultStatus=";
					int i = resultInfo.indexOf(main);
					String status = resultInfo.substring(main.length() + i, resultInfo.indexOf(";memo="));
					
					main = "memo=";
					i = resultInfo.indexOf(main);
					String memo = resultInfo.substring(main.length() + i, resultInfo.indexOf(";result="));
					
					String text;
					if (status.equals("{9000}")) {
						text = host.context.getString(R.string.epaywebviewclient_5);
					} else {
						text = host.context.getString(R.string.epaywebviewclient_6);
					}
					
					
					host.dialogHost.showTipDialog(-2090, null, text, 
							host.context.getString(R.string.tip_title), host.context.getString(R.string.sure), null, "", "");
					host.dialogHost.closeDialog(DialogManager.DIALOG_LOADING);
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
