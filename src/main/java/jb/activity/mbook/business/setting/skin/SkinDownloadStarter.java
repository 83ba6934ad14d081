/*
 * Builds and starts a SkinDownloadTask for one skin. The archive is read from AppConfig.skinPath
 * and extracted into the given data directory, and progress and the result go to the supplied
 * listener. Each run creates a new task, because an AsyncTask can be executed only once.
 */
package jb.activity.mbook.business.setting.skin;

import com.norrobex.AppConfig;

//开始校验并解压皮肤包
class SkinDownloadStarter implements Runnable {
	final SkinSettingActivity activity;
	private final SkinItem skinItem;
	private final String dataDir;
	private final SkinDownloadListener2 listener;

	SkinDownloadStarter(SkinSettingActivity activity, String dataDir, SkinDownloadListener2 l, SkinItem task) {
		this.activity = activity;
		this.dataDir = dataDir;
		this.listener = l;
		this.skinItem = task;
	}

	@Override
	public void run() {
		SkinDownloadTask task = new SkinDownloadTask();
		task.skinDir = AppConfig.skinPath;// 皮肤包bp储存目录
		task.dataDir = this.dataDir; // 皮肤包data储存目录
		task.setListener(this.listener);
		task.execute(this.skinItem);
	}
}
