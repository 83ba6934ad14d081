/*
 * Posted to the UI thread when a skin download finishes; it decides whether the downloaded file
 * can be used or must be fetched again.
 */
package jb.activity.mbook.business.setting.skin;

import com.norrobex.AppConfig;
import com.norrobex.download.DownloadTask;
import com.norrobex.util.FileNameUtil;

class SkinDownloadCheckRunnable implements Runnable{
	final SkinDownloader downloader;

	private final DownloadTask result;

	SkinDownloadCheckRunnable(SkinDownloader downloader, final DownloadTask result) {
		this.downloader = downloader;
		this.result = result;
	}
	
	@Override
	public void run() {
		// A task result of 3, or a file in the download path whose checksum matches, counts as
		// success and goes on to runSkinTask. Anything else leads to a re-download unless the task
		// status is 2.
		if(result.getResult() == 3
				|| FileNameUtil.isFileValid(AppConfig.DOWNLOAD_PATH + downloader.skin.getFileName(), downloader.skin.getChecksum())) {
			if(downloader.listener != null){
				downloader.listener.runSkinTask(downloader, downloader.skinDir, downloader.skin);
			}
		}else {
			if(downloader.downloadTask.getStatus() != 2) {
				// The false flag always reaches startDownload, so this retry counts against the
				// three-attempt cap.
				downloader.resumeOrDownload(false);
			}
		}
	}
}
