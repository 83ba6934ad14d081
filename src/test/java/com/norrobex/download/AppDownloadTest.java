/*
 * Builds an AppDownloadTask with a main-looper Handler, gives it a listener that logs events as
 * strings, adds it to DownloadManager and settles until the task is done. The wait ends once the
 * state is at least 3 and the last event is finish or error. State 3 goes with a finish event, a
 * saved file, a completion toast and an install intent. State 4 goes with a single error event, a
 * failure toast and no activity started.
 */
package com.norrobex.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chick.read.bookserver.BookServer;
import com.chick.read.start.AppDriver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * App downloads: a task queued in the download manager saves the package under NorroBex/app, reports its
 * progress to its listener on the UI thread, tells "下载完成" and asks to install it; a failed download tells
 * "下载失败". Either way the manager drops the task.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
	private final AppDriver app = new AppDriver();
	/**
	 * Progress entries are stored as the percent followed by a % sign, so "100%" marks a full
	 * progress report among the entries.
	 */
	private final List<String> events = new ArrayList<String>();
	/** The task holds its listener weakly, as the app's callers hold theirs; the test holds it here. */
	private final DownloadListener listener = new DownloadListener() {
		public void onProgress(DownloadTask t, int percent) {
			events.add(percent + "%");
		}

		public void onDownloadError(DownloadTask t, int errorCode, Exception e) {
			events.add("error");
		}

		public void onDownloadFinish(DownloadTask t) {
			events.add("finish");
		}
	};

	private AppDownloadTask download(String url) {
		// Listener calls are posted to this main-looper handler, so they run only when the driver
		// settles.
		AppDownloadTask task = new AppDownloadTask(AppDriver.context(), new Handler(Looper.getMainLooper()), url, "每日签到");
		task.setListener(listener);
		DownloadManager.getInstance().addTask(task.getId(), task);
		// Waits at most fifty 100 ms settles for both a state of 3 or more and a final finish or
		// error event.
		for (int i = 0; i < 50 && (task.getState() < 3 || events.isEmpty() || !events.get(events.size() - 1).matches("finish|error")); i++) {
			app.settle(100);
		}
		// The manager drops the task on either outcome, so hasTask for its URL is false before any
		// check on the result.
		assertFalse(DownloadManager.getInstance().hasTask(url));
		return task;
	}

	@Test
	public void downloadSavesPackageReportsProgressAndAsksToInstall() {
		AppDownloadTask task = download(BookServer.baseUrl() + "/apps/1.apk");
		assertEquals(3, task.getState());
		assertTrue(events.toString(), events.contains("100%") && events.get(events.size() - 1).equals("finish"));
		// fileDir and fileName together give the path of the saved package.
		File apk = new File(task.fileDir, task.fileName);
		assertTrue(apk.getPath(), apk.getPath().contains("/NorroBex/app/") && apk.length() > 0);
		assertEquals("每日签到下载完成", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(install);
		// The install intent carries the package-archive MIME type and a URI whose path is the
		// saved file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void failedDownloadTellsFailure() {
		AppDownloadTask task = download(BookServer.baseUrl() + "/apps/999.apk");
		assertEquals(4, task.getState());
		// A failed download reports no progress at all, only the single error.
		assertEquals("[error]", events.toString());
		assertEquals("每日签到下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
