/*
 * Downloads one URL over HTTP into a temporary file and renames it into place once the body is
 * complete. Start, progress, completion and error events go to every registered listener. run
 * takes a snapshot of the listeners when it starts, so a listener added later hears nothing of
 * that run. state and the two byte counters are written by the downloading thread, and their
 * getters read them without locking.
 */
package com.norrobex.download;

import com.norrobex.net.NetRequest2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One file download: the URL (id, also the task's key in DownloadManager) into fileDir + fileName,
 * run on DownloadManager's executor. State: 1 waiting, 2 running, 3 finished, 4 failed.
 * Every listener set on the task is told (the task itself and DownloadManager both set one).
 */
public class DownloadTask implements Runnable {

	protected String id;
	protected String tag;
	protected String fileDir;
	protected String fileName;
	private int state = 1;
	private long totalSize;
	private long downloadedSize;
	/**
	 * Guarded by its own monitor. It holds each listener once, in the order added.
	 */
	private final List listeners = new ArrayList();

	public void setTaskListener(TaskListener listener) {
		synchronized (listeners) {
			// A null listener, or one already present, is ignored, so a task that registers itself
			// twice is still told only once.
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getKey() {
		return id;
	}

	public String getTaskId() {
		return id;
	}

	/** Bytes of the whole file (0 until the server told it), and bytes written so far. */
	public long getTotalSize() {
		return totalSize;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public String getUrl() {
		return id;
	}

	public int getState() {
		return state;
	}

	public int getStatus() {
		return state;
	}

	public int getResult() {
		return state;
	}

	public void setStatus(int state) {
		this.state = state;
	}

	/**
	 * Copies the list under the lock, so the callbacks run without holding it and a listener added
	 * meanwhile cannot disturb the loop.
	 */
	private TaskListener[] listeners() {
		synchronized (listeners) {
			return (TaskListener[]) listeners.toArray(new TaskListener[listeners.size()]);
		}
	}

	/** Downloads to a ".tmp" file beside the target and renames it when complete. */
	public void run() {
		state = 2;
		TaskListener[] all = listeners();
		for (int i = 0; i < all.length; i++) {
			all[i].onStart(this);
		}
		// Stays 0 when the failure comes before any response code, and onError then receives 0.
		int code = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(NetRequest2.toServer(id)).openConnection();
			code = conn.getResponseCode();
			// Any status but 200, including redirects and 206, goes to the error path with that
			// code.
			if (code != 200) {
				throw new IOException("HTTP " + code);
			}
			int length = conn.getContentLength();
			// getContentLength gives -1 when the server sends no length. totalSize then stays 0
			// and no progress is reported.
			totalSize = Math.max(length, 0);
			new File(fileDir).mkdirs();
			// Writing to a .tmp sibling keeps a half-written file from ever carrying the target
			// name.
			File part = new File(fileDir, fileName + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int percent = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					downloadedSize = done;
					// The multiplication is done in long so large files do not overflow. Progress
					// fires only when the whole percent rises: with length 100000, the first 8192
					// bytes give 8 and the next 8192 give 16.
					if (length > 0 && done * 100 / length > percent) {
						percent = (int) (done * 100 / length);
						for (int i = 0; i < all.length; i++) {
							all[i].onProgress(this, percent);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			File target = new File(fileDir, fileName);
			// An existing target is removed first so it does not block the rename.
			target.delete();
			if (!part.renameTo(target)) {
				throw new IOException("cannot write " + target);
			}
			state = 3;
			for (int i = 0; i < all.length; i++) {
				all[i].onComplete(this);
			}
		} catch (IOException e) {
			// Both network and file errors end here, with the last response code seen.
			state = 4;
			for (int i = 0; i < all.length; i++) {
				all[i].onError(this, code, e);
			}
		}
	}
}
