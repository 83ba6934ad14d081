/*
 * Posted to the UI thread after a skin download succeeds. It hides the progress overlay on the
 * cell at that grid position, but only if the cell's holder still shows the same skin.
 */
package jb.activity.mbook.business.setting.skin;

import android.view.View;

class SkinSuccessRunnable implements Runnable {
	
	final SkinSettingActivity activity;
	
	private final int position;
	
	private final PayController skin;

	SkinSuccessRunnable(SkinSettingActivity activity,final int position, PayController skin) {
		this.activity = activity;
		this.position = position;
		this.skin     = skin;
	}
	
	@Override
	public void run() {
		SkinViewHolder holder = activity.getSkinViewHolder(position);
		if(holder != null && holder.getSkin().equals(skin)) {
			holder.setProgressVisibility(View.GONE);
		}
	}
}
