/*
 * Posted to the UI thread when a skin download fails: it shows a failure toast and hides the
 * progress overlay on that skin's grid cell.
 */
package jb.activity.mbook.business.setting.skin;

import android.view.View;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;

class SkinFailRunnable implements Runnable {
	
	final SkinSettingActivity activity;
	
	private final int position;
	
	private final PayController skin;
	

	SkinFailRunnable(SkinSettingActivity activity,final int position, PayController skin) {
		this.activity = activity;
		this.position = position;
		this.skin     = skin;
	}
	
	@Override
	public void run() {
		ToastUtil.show(activity.activity, R.string.mb_skinsetting_fail);
		SkinViewHolder holder = activity.getSkinViewHolder(position);
		// After scrolling, the cell at this position can hold another skin, so the overlay is
		// hidden only when the holder's skin equals the failed one.
		if(holder != null && holder.getSkin().equals(skin)) {
			holder.setProgressVisibility(View.GONE);
		}
	}
}
