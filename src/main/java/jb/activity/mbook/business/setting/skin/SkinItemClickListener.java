/*
 * Click handler for views built by createSkinItemView. It applies the skin whose id is the stored
 * position, with skin type 0 and an empty file name.
 */
package jb.activity.mbook.business.setting.skin;

import android.view.View;

class SkinItemClickListener implements View.OnClickListener{
	
	final SkinSettingActivity activity;
	
	private final int position;

	SkinItemClickListener(SkinSettingActivity activity, final int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		activity.applySkin(position, 0, "");
	}
}
