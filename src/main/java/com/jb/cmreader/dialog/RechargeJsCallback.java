/*
 * Handles results posted by the SDK page's scripts. For the bind, unbind and subscribe actions, a
 * code of "0" or "200" counts as success, and each outcome shows a success or failure toast. A
 * successful unbind closes the dialog. Subscribe stores succeeded and the code description on the
 * dialog and closes it only on success, so dismiss reports that outcome. Other actions are
 * ignored, and the method always returns an empty string.
 */
package com.jb.cmreader.dialog;

import android.content.Context;

import com.chick.read.R;
import com.cmread.sdk.ClientCallbackImpl;
import com.norrobex.util.ToastUtil;

import java.util.HashMap;

/**
 * <p>定义立即充值时的反馈成功/失败后的逻辑
 */
class RechargeJsCallback extends ClientCallbackImpl {

	final RechargeDialog dialog;

	private Context context;

	public RechargeJsCallback(RechargeDialog dialog, Context context) {
		super();
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public String onCallBack(JSActions jsAction, HashMap returnValue) {
		// A missing key gives null, which matches neither success code and so takes the failure
		// branch.
		String code = (String) returnValue.get("code");
		String codeDesc = (String) returnValue.get("code_desc");
		boolean codeValue;

		switch (jsAction) {
		case bindMsisdn:
			codeValue = "200".equals(code);

			if ("0".equals(code) | codeValue) {
				ToastUtil.showToast(context, dialog.getContext().getResources()
						.getString(R.string.cm_bind_success_tips));
			} else {
				ToastUtil.showToast(context, dialog.getContext().getResources()
						.getString(R.string.cm_bind_fault_tips));
			}

			break;
		case unbindMsisdn:
			codeValue = "200".equals(code);

			if ("0".equals(code) | codeValue) {
				ToastUtil.showToast(context, dialog.getContext().getResources()
						.getString(R.string.cm_unbind_success_tips));
				dialog.dismiss();
			} else {
				ToastUtil.showToast(context, dialog.getContext().getResources()
						.getString(R.string.cm_unbind_fault_tips));
			}

			break;
		case subscribeContent:
			codeValue = "200".equals(code);
			if ("0".equals(code) | codeValue) {
				ToastUtil.showToast(context, dialog.getContext().getResources()
						.getString(R.string.cm_subcribe_success_tips));
				dialog.succeeded = true;
				dialog.resultMessage = codeDesc;
				dialog.dismiss();
			} else {
				ToastUtil.showToast(context, dialog.getContext().getResources()
						.getString(R.string.cm_subcribe_fault_tips));
				// On failure the dialog stays open; the stored result is reported if it is closed
				// later.
				dialog.succeeded = false;
				dialog.resultMessage = codeDesc;
			}

			break;
		default:
			break;
		}

		return "";
	}
}
