/*
 * Reads store books from a local BookServer through the real reader. BookReadActivity opens on a
 * net-read URL, pages turn by taps on the right edge, and each shown page's text is read from the
 * renderer's content description. Expected titles and paragraphs are parsed from the JSON file the
 * server serves, so assertions follow the data. Also checked: a downloaded book read after the
 * server stops, stored directory pages, and the catalogue of a book not on the shelf.
 */
package com.jb.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.chick.read.R;
import com.chick.read.bookserver.BookServer;
import com.chick.read.start.AppDriver;
import com.jb.chapter.ChapterListener;
import com.jb.chapter.ChapterManager;
import com.jb.d.a.download2.DirDownloadManager;
import com.jb.d.a.download2.DirDownloadTask;
import com.jb.d.a.download2.DownloadCallback;
import com.jb.reader.control.ReaderController;
import com.jb.render.PageRenderer;
import com.jb.storage.FileUtil;
import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;
import com.norrobex.fee.CouponsDialog;
import com.norrobex.readpage.BookReadActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** R6: a store book is read chapter by chapter from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnlineBookTest {

	@Before
	public void start() {
		// Each test gets a fresh server with its URLs, and BookDataManager is initialized before
		// any reader opens.
		AppConfig.serverBaseUrl = BookServer.start();
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		BookDataManager.getInstance().init(AppDriver.context());
	}

	@After
	public void stop() {
		BookServer.stop();
	}

	/** The stand-in's data: chapters of a book, each [title, first paragraph, fee]. */
	private static List<String[]> chapters(int bookId) throws Exception {
		// Reads the file the server answers from, so expected and served text share one source. An
		// id not found there fails with AssertionError.
		JSONArray books = new JSONArray(new String(Files.readAllBytes(new File("stubs/bookserver-data/books.json").toPath()), StandardCharsets.UTF_8));
		for (int i = 0; i < books.length(); i++) {
			JSONObject b = books.getJSONObject(i);
			if (b.getInt("id") == bookId) {
				List<String[]> list = new ArrayList<String[]>();
				JSONArray cs = b.getJSONArray("chapters");
				for (int j = 0; j < cs.length(); j++) {
					JSONObject c = cs.getJSONObject(j);
					// Each entry holds the title "t", the first element of "p", and the fee as
					// text. optInt makes a missing fee "0".
					list.add(new String[] {c.getString("t"), c.getJSONArray("p").getString(0), String.valueOf(c.optInt("fee"))});
				}
				return list;
			}
		}
		throw new AssertionError("no book " + bookId);
	}

	private final AppDriver app = new AppDriver();

	private PageRenderer page() {
		return (PageRenderer) app.top().findViewById(R.id.read_page);
	}

	// the page shown once typesetting is done
	private String waitPage() throws Exception {
		// Polls up to 300 times, each time settling the main looper and then sleeping 10 ms. A
		// page counts only when it is loaded and no turn animation runs, so a half-turned page is
		// never read.
		for (int i = 0; i < 300; i++) {
			app.settle(0);
			if (page().isLoaded() && !ReaderController.getInstance().isAnimating()) {
				return String.valueOf(page().getContentDescription());
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no page");
	}

	private String openReader(int bookId, String name, int chapter) throws Exception {
		Intent intent = new Intent(AppDriver.context(), BookReadActivity.class);
		// The URL comes from BookReadActivity itself, with the book id as text and the chapter
		// number; the other arguments are fixed here.
		intent.putExtra(BookReadActivity.EXTRA_URL, BookReadActivity.getNetReadUrl(4009, String.valueOf(bookId), 0, name, chapter, 0, 1));
		app.launch(intent);
		return waitPage();
	}

	/** Waits for the latch, letting the main thread run what the workers post to it. */
	private static boolean await(CountDownLatch latch) throws Exception {
		// At most 200 rounds of idle plus a 100 ms await, about 20 seconds. Returns false on
		// timeout so the caller's assert fails instead of hanging.
		for (int i = 0; i < 200 && latch.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(100, TimeUnit.MILLISECONDS);
		}
		return latch.getCount() == 0;
	}

	/** Taps the right edge until the page shows text (at most 60 pages); the page text. */
	private String turnUntil(String text) throws Exception {
		String shown = waitPage();
		// Stops once the text shows or after 60 taps. The last page is returned either way, so the
		// caller's contains check decides.
		for (int i = 0; i < 60 && !shown.contains(text); i++) {
			View v = page();
			long t = SystemClock.uptimeMillis();
			// A tap at 90% of the width and mid-height: down and up share down time t, and the up
			// is stamped 40 ms later.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.9f, v.getHeight() / 2f, 0));
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, v.getWidth() * 0.9f, v.getHeight() / 2f, 0));
			shown = waitPage();
		}
		return shown;
	}

	@Test
	public void storeBookOpensAtItsFirstChapterAndTurnsIntoTheNext() throws Exception {
		List<String[]> chapters = chapters(1001);
		String first = openReader(1001, "星域传说", 1);
		assertTrue(first, first.contains(chapters.get(0)[1]));
		// the chapter came from the server and is kept for reading offline
		assertTrue(FileUtil.readChapter("1001", "1").startsWith(chapters.get(0)[1]));

		assertTrue(turnUntil(chapters.get(1)[1]).contains(chapters.get(1)[1]));
		// chapter 3 is free: no fee dialog while it is read, though chapter 4 is loaded ahead
		assertTrue(turnUntil(chapters.get(2)[0]).contains(chapters.get(2)[0]));
		// One second lets chapter 4 finish loading ahead, so a fee dialog caused by that preload
		// would already show.
		app.settle(1000);
		assertFalse(ShadowDialog.getLatestDialog() instanceof CouponsDialog);
		// chapter 4 is paid: it answers unpaid, the page says so and the fee dialog shows
		String unpaid = AppDriver.context().getString(R.string.online_chapter_unpaid);
		assertTrue(turnUntil(unpaid).contains(unpaid));
		assertTrue(ShadowDialog.getLatestDialog() instanceof CouponsDialog);
		// A paid chapter that answered unpaid is never written to storage.
		assertNull(FileUtil.readChapter("1001", "4"));
	}

	@Test
	public void downloadedChaptersOpenWithoutTheServer() throws Exception {
		List<String[]> chapters = chapters(1003);
		final CountDownLatch done = new CountDownLatch(1);
		ChapterManager.getInstance().init(AppDriver.context());
		ChapterManager.getInstance().addListener(new ChapterListener() {
			public void onBookDownloaded(int bookId) {
				done.countDown();
			}

			public void onDownloadProgress(int bookId, int chapterId) {
			}

			public void onDownloadFailed(int bookId) {
			}
		});
		ChapterManager.getInstance().downloadBook(1003, "星帝尊");
		assertTrue(await(done));
		// Stopping the server before opening proves chapter 2 is served from what the download
		// stored.
		BookServer.stop();
		assertTrue(openReader(1003, "星帝尊", 2).contains(chapters.get(1)[1]));
	}

	@Test
	public void directoryPagesComeFromTheServerAndAreKept() throws Exception {
		final List<String> names = new ArrayList<String>();
		final int[] total = new int[1];
		final CountDownLatch loaded = new CountDownLatch(1);
		// Only status 0 records names and total, but every callback counts the latch down so a
		// failure ends the wait early.
		DirDownloadManager.getInstance().download(33, "1005", 1, -1, new DownloadCallback() {
			public void onPageLoaded(int status, String bookId, int all, int startIndex, int count, List n, List types, String updateTime) {
				if (status == 0) {
					names.addAll(n);
					total[0] = all;
				}
				loaded.countDown();
			}
		});
		assertTrue(await(loaded));
		List<String[]> chapters = chapters(1005);
		// The reported total, the first name and the name count all match the book's chapters in
		// the data file.
		assertEquals(chapters.size(), total[0]);
		assertEquals(chapters.get(0)[0], names.get(0));
		assertEquals(chapters.size(), names.size());
		assertTrue(DirDownloadTask.existsOnDisk("1005", "1"));
	}

	@Test
	public void theReadersDirectoryOfABookNotOnTheShelfComesFromTheServer() throws Exception {
		List<String[]> chapters = chapters(1005);
		openReader(1005, "都市之王", 1);
		// The menu key opens the reader menu; the catalogue button is clicked by id and its list
		// loads asynchronously. The wait polls for up to five seconds for the sixth chapter's
		// title.
		app.key(android.view.KeyEvent.KEYCODE_MENU);
		app.click("@id/tvCata");
		for (int i = 0; i < 50 && !app.texts().contains(chapters.get(5)[0]); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(chapters.get(5)[0]));
	}
}
