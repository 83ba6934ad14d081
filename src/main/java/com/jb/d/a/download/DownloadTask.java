/*
 * One queued download: the book id that identifies it and the name shown in toasts.
 */
package com.jb.d.a.download;

class DownloadTask {

	final ChapterDownloadManager manager;
	int id;
	String name;

	public DownloadTask(ChapterDownloadManager manager, int id, String name) {
		super();
		this.manager = manager;
		this.id = id;
		this.name = name;
	}

}
