/*
 * Downloads a whole book from a local BookServer through ChapterManager. It checks which chapters
 * the listener reported and which were written to storage. Each test starts the server and points
 * both AppConfig URLs at it before ChapterManager is used, and the server is stopped afterwards.
 */
package com.jb.chapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chick.read.bookserver.BookServer;
import com.chick.read.start.AppDriver;
import com.jb.storage.FileUtil;
import com.norrobex.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Whole-book download of a store book: the index (4522) from the stand-in, each free chapter (4009) kept, paid ones skipped. */
@RunWith(RobolectricTestRunner.class)
public class ChapterManagerTest {

	@Before
	public void start() {
		AppConfig.serverBaseUrl = BookServer.start();
		// serverUrl is derived from the base each time, so both fields always name the server
		// started for this test.
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
	}

	@After
	public void stop() {
		BookServer.stop();
	}

	@Test
	public void downloadKeepsTheFreeChaptersAndSkipsThePaidOnes() throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		final List<Integer> progress = new ArrayList<Integer>();
		ChapterManager.getInstance().init(AppDriver.context());
		ChapterManager.getInstance().addListener(new ChapterListener() {
			public void onBookDownloaded(int bookId) {
				done.countDown();
			}

			public void onDownloadProgress(int bookId, int chapterId) {
				progress.add(chapterId);
			}

			public void onDownloadFailed(int bookId) {
			}
		});
		// book 1003 of the stand-in: chapters 1-3 free, 4-5 paid
		ChapterManager.getInstance().downloadBook(1003, "星帝尊");
		// Download results are posted to the main looper, which runs only when idled. The wait
		// therefore alternates idle with a 100 ms await, up to 200 rounds or about 20 seconds.
		for (int i = 0; i < 200 && done.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			done.await(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.getCount() == 0);
		// Progress names exactly the free chapters in order, so the paid chapters 4 and 5 raise no
		// progress call.
		assertEquals("[1, 2, 3]", progress.toString());
		assertNotNull(FileUtil.readChapter("1003", "3"));
		// A skipped paid chapter leaves nothing on disk, so readChapter returns null for it.
		assertNull(FileUtil.readChapter("1003", "4"));
	}
}
