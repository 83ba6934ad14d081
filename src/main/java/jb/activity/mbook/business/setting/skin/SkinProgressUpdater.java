/*
 * Shows download progress on a skin's list row as both label text and progress value. The update
 * is skipped when the row at that position is gone or now shows another skin.
 */
package jb.activity.mbook.business.setting.skin;

import com.chick.read.R;

//更新皮肤下载进度
class SkinProgressUpdater implements Runnable {
	final SkinSettingActivity activity;
	private final int position;
	private final SkinItem task;
	private final int progress;

	SkinProgressUpdater(SkinSettingActivity activity, int position, SkinItem task, int progress) {
		this.activity = activity;
		this.position = position;
		this.task = task;
		this.progress = progress;
	}

	@Override
	public void run() {
		SkinViewHolder holder = activity.getSkinViewHolder(this.position);
		// 判断listview里的holder是否仍对应该皮肤
		if (holder == null || !holder.getSkin().equals(this.task)) {
			return;
		}
		// With progress 42, the label reads the mb_download text followed by "42%".
		holder.setName(activity
				.getString(R.string.mb_download) + progress + "%");// 设置百分比
		holder.setProgress(progress);
	}
}
