/*
 * Callback for SkinDownloadTask: onResult gets the final code, onProgress gets the -1 and -2 stage
 * markers.
 */
package jb.activity.mbook.business.setting.skin;

//校验解压结果与进度
public interface SkinDownloadListener2 {
	public abstract void onResult(Integer result);
	public abstract void onProgress(Integer ... values);
}
