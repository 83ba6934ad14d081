/*
 * Walks the comic screens against the book server's comic data. openComic launches
 * ComicIntroduceActivity with an id and a name, and await polls the screen texts. The tests cover
 * the introduction and the directory, whose second page arrives later. A chapter opens in
 * X5WebViewActivity, where the widget's inner platform view gives the loaded URL. The category
 * screen is relaunched with another id. setUp signs in with a gg number, because the web page
 * sends others to login.
 */
package jb.activity.mbook.business.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.webView.X5WebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Comics (S11) on the book server's comics: the introduction, the directory read page by page, a
 * chapter in the web page's comic mode, and a category's comics.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicIntroduceTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		// Set before any launch, so screens are created in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// Needed for the chapter test: without a gg number the comic page redirects to login, and
		// the cast to X5WebViewActivity fails.
		AppConfig.setGgNum("880001");
	}

	private void await(String text) {
		// At most 50 rounds of 100 ms; the assertion prints every text on screen when the text
		// never appears.
		for (int i = 0; i < 50 && !app.texts().contains(text); i++) {
			app.settle(100);
		}
		assertTrue(app.texts(), app.texts().contains(text));
	}

	private void openComic(String id, String name) {
		Intent intent = new Intent(AppDriver.context(), ComicIntroduceActivity.class);
		intent.putExtra("comic_id", id);
		intent.putExtra("comic_name", name);
		app.launch(intent);
	}

	@Test
	public void aComicShowsItsIntroductionAndItsWholeDirectory() {
		openComic("3001", "少年剑客");
		await("作者：青山");
		String texts = app.texts();
		assertTrue(texts, texts.contains("价格：免费") && texts.contains("更新至第12话") && texts.contains("星际快递员"));

		app.click("目录");
		await("最新更新 : 第12话 新的旅程");
		ListView chapters = (ListView) app.top().findViewById(R.id.comic_dir_list);
		// The second directory page arrives later, so the wait is on the row count rather than on
		// a text.
		for (int i = 0; i < 50 && chapters.getAdapter().getCount() < 13; i++) {
			app.settle(100);
		}
		// both pages of the directory (10 + 2 chapters) under the latest-chapter row
		assertEquals(13, chapters.getAdapter().getCount());
		assertTrue(app.texts(), app.texts().contains("第1话 初入江湖"));
	}

	@Test
	public void aChapterOpensInTheComicPageWhoseIntroButtonLeadsBack() {
		openComic("3001", "少年剑客");
		app.click("目录");
		await("第2话 拜师学艺");
		app.click("第2话 拜师学艺");
		X5WebViewActivity page = (X5WebViewActivity) app.top();
		// The widget's f() result is cast to the platform view, whose shadow records the loaded
		// URL.
		android.webkit.WebView view = (android.webkit.WebView) ((WebView) page.findViewById(R.id.x5webView)).f();
		// The chapter URL gets the gg number appended by the web activity.
		assertEquals(AppConfig.serverBaseUrl + "/h5/comic?id=3001&chapter=2&gg=880001", shadowOf(view).getLastLoadedUrl());
		// In comic mode the back button is hidden, and only the intro button leads out.
		assertEquals(View.GONE, page.findViewById(R.id.back).getVisibility());

		// The intro button reopens the introduction for the same comic id rather than going back.
		app.click("@id/intro");
		assertEquals(ComicIntroduceActivity.class, app.top().getClass());
		assertEquals("3001", app.top().getIntent().getStringExtra("comic_id"));
	}

	@Test
	public void aCategoryListsItsComicsOrSaysItHasNone() {
		Intent intent = new Intent(AppDriver.context(), ComicCategoryResultActivity.class);
		intent.putExtra("categoryId", 1);
		intent.putExtra("categoryName", "热血");
		app.launch(intent);
		await("书名 : 少年剑客");
		assertTrue(app.texts(), app.texts().contains("书名 : 热血球场"));
		app.click("书名 : 热血球场");
		assertEquals("3006", app.top().getIntent().getStringExtra("comic_id"));

		// The same intent is reused with another category, which has no comics and shows the empty
		// message.
		intent.putExtra("categoryId", 9);
		app.launch(intent);
		await("该分类暂无漫画");
	}
}
