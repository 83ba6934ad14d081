/*
 * Drives X5WebViewActivity under Robolectric against the book server's h5 pages. open builds the
 * launch intent from a type and a server path. The static helpers reach the platform web view
 * inside the R.id.x5webView widget, then read its last loaded URL or the object registered as
 * ggbookcontact. Tests call that interface as page script would, then poll awaitScript until the
 * activity answers by loading a javascript: URL. setUp sets the gg number before each test, and
 * the comic test clears it so the activity redirects to sign-in.
 */
package com.norrobex.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/**
 * The in-app web page (X5 stand-in over the platform web view) on the book server's pages: what it
 * loads, and its script interface (ggbookcontact) reaching the app and answering the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
	/**
	 * A new driver per test, so no screen stack carries over between tests.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		// This value is what the expected URLs below carry as their gg= parameter.
		AppConfig.setGgNum("880001");
	}

	/**
	 * The url extra is only base plus path; the activity adds its own query parameters, so
	 * "/h5/special?id=702" loads as "...id=702&gg=880001". The cast throws if launching leaves
	 * another screen on top, such as the sign-in redirect, which is why the comic test launches by
	 * hand.
	 */
	private X5WebViewActivity open(int type, String path) {
		Intent intent = new Intent(AppDriver.context(), X5WebViewActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("url", AppConfig.serverBaseUrl + path);
		app.launch(intent);
		return (X5WebViewActivity) app.top();
	}

	private static android.webkit.WebView page(Activity activity) {
		// The cast to the platform view is what lets Robolectric's shadow report loads and
		// registered interfaces.
		return (android.webkit.WebView) ((WebView) activity.findViewById(R.id.x5webView)).f();
	}

	private static String loaded(Activity activity) {
		// Answers to script calls are delivered as javascript: loads, so this also returns the
		// latest script handed to the page.
		return shadowOf(page(activity)).getLastLoadedUrl();
	}

	private static X5JavaScriptInterface script(Activity activity) {
		return (X5JavaScriptInterface) shadowOf(page(activity)).getJavascriptInterface("ggbookcontact");
	}

	/** Waits until the page was handed a script that starts with prefix. */
	private String awaitScript(Activity activity, String prefix) {
		// At most 50 rounds of 100 ms. If the prefix never shows, it returns the last load anyway,
		// so the caller's assertion prints what actually arrived.
		for (int i = 0; i < 50 && !loaded(activity).startsWith(prefix); i++) {
			app.settle(100);
		}
		return loaded(activity);
	}

	private static String between(String text, String from, String to) {
		// For "<title>A</title>" with "<title>" and "</title>" this gives "A". If from is missing,
		// indexOf is -1 and start lands at from.length() - 1; if to is missing after start,
		// substring throws.
		int start = text.indexOf(from) + from.length();
		return text.substring(start, text.indexOf(to, start));
	}

	@Test
	public void aFeaturePageLoadsItsServedUrlAndItsBookLinkOpensTheBook() throws Exception {
		X5WebViewActivity activity = open(X5WebViewActivity.TYPE_FEATURE, "/h5/special?id=702");
		String url = loaded(activity);
		assertEquals(AppConfig.serverBaseUrl + "/h5/special?id=702&gg=880001", url);

		// what the engine gets for that URL, and the title it reports
		InputStream in = new URL(url).openStream();
		// The page is fetched the way the engine would fetch it. The shadow renders nothing, so
		// the title is handed to the chrome client by hand on the next line.
		String html = new String(in.readAllBytes(), "UTF-8");
		in.close();
		shadowOf(page(activity)).getWebChromeClient().onReceivedTitle(page(activity), between(html, "<title>", "</title>"));
		// The activity shows the reported title among the screen's texts.
		assertTrue(app.texts(), app.texts().contains("新人作者2"));

		// the page's book link: ggbookcontact.jumpInto(link)
		script(activity).jumpInto(between(html, "jumpInto('", "')"));
		// The started intent is read from the shadow instead of being followed, so the
		// introduction screen never opens.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.norrobex.introduction.BookIntroductionActivity", next.getComponent().getClassName());
		assertEquals(1005, next.getIntExtra("bookid", 0));
	}

	@Test
	public void theTopicPageScriptReadsAndPostsCommentsThroughTheApp() {
		X5WebViewActivity activity = open(X5WebViewActivity.TYPE_TOPIC, "/h5/topic?id=12");
		assertEquals(AppConfig.serverBaseUrl + "/h5/topic?id=12&platform=android&gg=880001", loaded(activity));

		script(activity).getCommentsData("12", 0, 10);
		// The interface answers off the calling thread, hence the polling for the callback load.
		String answer = awaitScript(activity, "javascript:getCommentsDataCallback(");
		assertTrue(answer, answer.contains("当然是主角！"));

		script(activity).submitReplyComment("12", "", "网页里的新评论");
		answer = awaitScript(activity, "javascript:submitReplyCommentCallback(");
		assertTrue(answer, answer.contains("网页里的新评论") && answer.contains("SUCCESS"));

		// a topic without comments: the server's "no content" reaches the page as such
		script(activity).getCommentsData("13", 0, 10);
		// The exact string checks that the error reaches the page as an object literal, not as a
		// quoted string.
		assertEquals("javascript:getCommentsDataCallback({error:{errorStat:\"NO_CONTENT\"}})",
				awaitScript(activity, "javascript:getCommentsDataCallback({error"));
	}

	@Test
	public void aComicPageNeedsAnAccountAndLeavesWithoutOne() {
		// An empty gg number means no account, and the activity redirects to the login screen at
		// once.
		AppConfig.setGgNum("");
		Intent intent = new Intent(AppDriver.context(), X5WebViewActivity.class);
		intent.putExtra("type", X5WebViewActivity.TYPE_COMIC);
		intent.putExtra("comic_id", "3001");
		intent.putExtra("url", AppConfig.serverBaseUrl + "/h5/comic?id=3001&chapter=1");
		app.launch(intent);
		assertEquals("com.norrobex.user.UserLoginActivity", app.top().getClass().getName());

		app.key(KeyEvent.KEYCODE_BACK);
		// Backing out of login without signing in shows this toast. The web page is not left
		// beneath, so top is empty or some other screen.
		assertEquals("登录后查看更多精彩内容哦~~", ShadowToast.getTextOfLatestToast());
		assertTrue(app.top() == null || !(app.top() instanceof X5WebViewActivity));
	}
}
