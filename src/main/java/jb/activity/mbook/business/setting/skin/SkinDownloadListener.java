/*
 * Callbacks a SkinDownloader reports through, each carrying the skin and its grid position.
 * runSkinTask passes the downloader, skin directory and skin on to the next step.
 */
package jb.activity.mbook.business.setting.skin;

public interface SkinDownloadListener {

	void onMassage(PayController skin, int position, int massageResId);
	
	void onFinish(PayController skin, int position);
	
	void onFail(PayController skin, int position);
	
	void onPause(PayController skin, int position);
	
	void onProgress(PayController skin, int position, int progressValue);
	
	void runSkinTask(SkinDownloadListener2 sdl2 ,String skinDir, PayController skin);
}
