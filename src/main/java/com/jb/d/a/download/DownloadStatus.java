/*
 * Statuses passed to DownloadListener.onProgress by the download worker.
 */
package com.jb.d.a.download;

public enum DownloadStatus {
	DOWN_NO_LOGIN, DOWN_NET_ERR, DOWN_START, DOWN_ONE, DOWN_ALL, DOWN_ERR_STOP
}
