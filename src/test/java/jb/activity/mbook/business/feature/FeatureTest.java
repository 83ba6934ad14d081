/*
 * Checks the feature list and feature details against /func/specialList and /func/special. setUp
 * opens the database and launches FeatureActivity before each test, so every test begins on the
 * loaded first page. Scrolling to the last row loads the next page. One test points
 * AppConfig.serverBaseUrl at a failing address for a single footer tap and restores it before
 * retrying. Because the gg number is static config, signOut clears it after each test, so a
 * sign-in made by one test never carries into the next.
 */
package jb.activity.mbook.business.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Features against the book-server stand-in (/func/specialList, 5 a page, newest first;
 * /func/special): the list and its next page, a feature's page with its books, and a feature with
 * a web page (702) opening the web view for a signed-in user (X5WebViewActivity sends others to sign in).
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// what the launcher's start opens before any screen (the introduction reads it)
		BookDataManager.getInstance().init(AppDriver.context());
		app.launch("jb.activity.mbook.business.feature.FeatureActivity", null);
		// 1.5 s is left for the first page to arrive before any test reads the list.
		app.settle(1500);
	}

	@After
	public void signOut() {
		// The gg number is static, so without this the web-page test would leave later tests
		// signed in.
		AppConfig.setGgNum("");
	}

	@Test
	public void featureListPagesAndAFeatureShowsItsBooks() {
		String texts = app.texts();
		assertTrue(texts, texts.contains("完本推荐7"));
		// The list comes newest first, so the oldest feature is not on the first page.
		assertFalse(texts, texts.contains("经典重温1"));
		ListView list = (ListView) app.find("@id/list_view");
		// Selecting the last row is what asks for the next page; after it the adapter holds 7
		// rows.
		list.setSelection(list.getCount() - 1);
		app.settle(1500);
		assertEquals(7, list.getAdapter().getCount());

		// Back to the top so the first feature's row is on screen to click.
		list.setSelection(0);
		app.settle(300);
		app.click("完本推荐7");
		app.settle(1500);
		assertEquals("jb.activity.mbook.business.feature.FeatureDetailActivity", app.top().getClass().getName());
		texts = app.texts();
		assertTrue(texts, texts.contains("专题收录口碑好书。"));
		assertTrue(texts, texts.contains("那年日记"));
		// the third book lies below the screen's edge
		ListView books = (ListView) app.find("@id/list_view");
		books.setSelection(books.getCount() - 1);
		app.settle(300);
		assertTrue(app.texts(), app.texts().contains("青春的约定"));
		books.setSelection(0);
		app.settle(300);
		app.click("那年日记");
		assertEquals("com.norrobex.introduction.BookIntroductionActivity", app.top().getClass().getName());
		// The book row starts the introduction with that book's id as an int extra.
		assertEquals(1022, app.top().getIntent().getIntExtra("bookid", 0));
	}

	@Test
	@Config(qualifiers = "w360dp-h2000dp")
	public void aFailedNextPageIsLoadedOnRetry() {
		// the first page fits the screen: the next one loads only by the footer
		ListView list = (ListView) app.find("@id/list_view");
		assertEquals(6, list.getAdapter().getCount());
		String server = AppConfig.serverBaseUrl;
		// Only the footer's "more" request goes to this address and fails. The real base URL is
		// back before the retry.
		AppConfig.serverBaseUrl = "http://127.0.0.1:9";
		app.click(AppDriver.context().getString(R.string.listview_bottom_more));
		AppConfig.serverBaseUrl = server;
		// Tapping the failure footer retries the same page, now against the working server.
		app.click(AppDriver.context().getString(R.string.listview_bottom_fail));
		app.settle(500);
		assertTrue(app.texts(), app.texts().contains("经典重温1"));
	}

	@Test
	public void aFeatureWithAWebPageOpensTheWebView() {
		AppConfig.setGgNum("880001");
		ListView list = (ListView) app.find("@id/list_view");
		// Feature 702 is on the second page, so the list is scrolled to its end first.
		list.setSelection(list.getCount() - 1);
		app.settle(1500);
		app.click("新人作者2");
		assertEquals("com.norrobex.webView.X5WebViewActivity", app.top().getClass().getName());
		// The url extra is base plus path only; the query parameters are added later by the web
		// activity.
		assertTrue(app.top().getIntent().getStringExtra("url").endsWith("/h5/special?id=702"));
	}
}
