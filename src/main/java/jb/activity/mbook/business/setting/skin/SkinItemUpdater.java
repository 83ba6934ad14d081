/*
 * Switches a skin's list row to its loading state, and skips the update when no holder exists at
 * that position or the holder now shows a different skin.
 */
package jb.activity.mbook.business.setting.skin;

//显示下载动画
class SkinItemUpdater implements Runnable {
	final SkinSettingActivity activity;
	private final int position;
	private final SkinItem task;

	SkinItemUpdater(SkinSettingActivity activity, int position, SkinItem task) {
		this.activity = activity;
		this.position = position;
		this.task = task;
	}

	@Override
	public void run() {
		SkinViewHolder holder = activity.getSkinViewHolder(this.position);
		// 判断listview里的holder是否仍对应该皮肤
		if (holder == null || !holder.getSkin().equals(this.task)) {
			return;
		}
		holder.showLoading();
	}
}
