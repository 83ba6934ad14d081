/*
 * Runs the search activity against a local BookServer. start() points AppConfig's URLs at the
 * server and inits the book database before each test, and stop() shuts the server down
 * afterwards. Each test types or picks a word, clicks search and settles for 1.5 s before reading
 * the driver's screen texts.
 */
package com.norrobex.search;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.chick.read.bookserver.BookServer;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;
import com.norrobex.protocol.response.command.InitResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** M6: the search screen lists the store's books for a word typed or picked from the hot words. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Before
	public void start() {
		// start returns the server's base URL; serverUrl is built from it by adding /book60/auto.
		AppConfig.serverBaseUrl = BookServer.start();
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
		BookDataManager.getInstance().init(AppDriver.context());
	}

	@After
	public void stop() {
		BookServer.stop();
	}

	@Test
	public void typedWordListsMatchingBooks() throws Exception {
		AppDriver app = new AppDriver();
		app.launch("com.norrobex.search.SearchRecomActivity", null);
		app.type("@id/input", "星域");
		app.click("@id/search_btn_go");
		app.settle(1500);
		String texts = app.texts();
		assertTrue(texts, texts.contains("星域传说"));
		// A book that does not match must be absent, so the result list is filtered rather than
		// the whole store.
		assertFalse(texts, texts.contains("都市之王"));
	}

	@Test
	public void wordNoBookHoldsShowsNoRecord() throws Exception {
		AppDriver app = new AppDriver();
		app.launch("com.norrobex.search.SearchRecomActivity", null);
		app.type("@id/input", "不存在的书");
		app.click("@id/search_btn_go");
		app.settle(1500);
		// A word that matches no book falls back to the empty-record text.
		assertTrue(app.texts(), app.texts().contains("暂无记录"));
	}

	@Test
	public void hotWordsFromTheStartReplyAreShownAndSearched() throws Exception {
		// The response object is thrown away; only what its constructor records from this reply is
		// used.
		new InitResponse("{\"srchutime\":\"2026-01-01\",\"srchwords\":[\"都市\",\"星域\"]}".getBytes("UTF-8"));
		// refresh makes SearchManager pick up the hot words before the screen opens.
		SearchManager.getInstance().refresh(AppDriver.context());
		AppDriver app = new AppDriver();
		app.launch("com.norrobex.search.SearchRecomActivity", null);
		String words = app.texts();
		// The hot words must show in the reply's order.
		assertTrue(words, words.indexOf("都市") >= 0 && words.indexOf("都市") < words.indexOf("星域"));
		app.click("都市");
		app.settle(1500);
		// Picking a hot word searches for it, just as typing it does.
		assertTrue(app.texts(), app.texts().contains("都市之王"));
	}
}
