/*
 * Shows the no_net string as a toast, using activity.activity as the context.
 */
package jb.activity.mbook.business.setting.skin;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

//提示没联网
class NoNetToastRunnable implements Runnable {
	final SkinSettingActivity activity;

	NoNetToastRunnable(SkinSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.showToast(activity.activity, activity.activity.getString(R.string.no_net));
	}
}
