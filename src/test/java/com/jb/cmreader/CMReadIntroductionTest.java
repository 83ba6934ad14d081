package com.jb.cmreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AdapterView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.jb.cmreader.dialog.ResultListener;
import com.jb.cmreader.introduction.CMReadBookIntroductionActivity;
import com.jb.cmreader.ui.OrderDialog;
import com.norrobex.database.BookDataManager;
import jb.activity.mbook.util.NightModeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The CMRead introduction and order, through the CMRead SDK stand-in (no CMRead content, nothing
 * ever paid) and the book server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CMReadIntroductionTest {
	private AppDriver app;

	/** Every result an order dialog reports. */
	static class Results implements ResultListener {
		final List<Boolean> succeeded = new ArrayList<Boolean>();

		@Override
		public void onResult(boolean ok, String message, Object extra) {
			succeeded.add(ok);
		}
	}

	@Before
	public void setUp() {
		app = new AppDriver();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		// what the app's launcher does at start
		BookDataManager.getInstance().init(AppDriver.context());
		CmrManager.getInstance().init(AppDriver.context());
		Intent it = new Intent(AppDriver.context(), CMReadBookIntroductionActivity.class);
		it.putExtra("bookid", 1001);
		app.launch(it);
		app.settle(1500);
	}

	@Test
	public void theIntroductionOpensWithTheBooksDetails() throws Exception {
		String texts = app.texts();
		assertTrue(texts, texts.contains("星域传说"));
		assertTrue(texts, texts.contains("详细介绍"));
		app.click("加入书架");
		// on the shelf, and a tap opens it in the reader
		AppDriver.initComponents();
		app.launch("com.norrobex.fragment.BookFragmentActivity", null);
		app.step("back");
		AdapterView<?> grid = (AdapterView<?>) app.top().findViewById(R.id.shelf_grid);
		for (int i = 0; i < 50 && grid.getCount() == 0; i++) {
			app.settle(100);
		}
		assertEquals(app.texts(), 1, grid.getCount());
		grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
		app.settle(300);
		assertEquals("com.norrobex.readpage.BookReadActivity", app.top().getClass().getName());
	}

	@Test
	public void anOrderAnswersUnpaid() {
		Results results = new Results();
		CmrManager.getInstance().showDialogOnUiThread(app.top(), "1001", "星域传说", "1", "第一章", null, results);
		app.settle(1000);
		assertTrue(app.texts(), app.texts().contains("第一章"));
		app.click("@id/button_ok");
		app.key(KeyEvent.KEYCODE_BACK);
		assertFalse(results.succeeded.isEmpty());
		assertFalse(results.succeeded.contains(Boolean.TRUE));
	}

	@Test
	public void anOrderWhoseChargeCannotBeFetchedStillAsks() {
		Results results = new Results();
		OrderDialog dialog = new OrderDialog(app.top(), "1001", "星域传说", "1", "第一章", null, results);
		// the SDK's answer: the content information could not be had
		dialog.onFailure(404, 76, null);
		app.settle(300);
		assertTrue(app.texts(), dialog.isShowing() && app.texts().contains("第一章"));
		app.click("@id/button_cancel");
		assertEquals(Arrays.asList(false), results.succeeded);
	}

	@Test
	public void ordersGoOnAfterNoMorePrompt() {
		Results results = new Results();
		NightModeHelper.setNoMorePrompt(app.top(), "1001", true);
		for (int i = 0; i < 2; i++) {
			CmrManager.getInstance().showDialogOnUiThread(app.top(), "1001", "星域传说", "1", "第一章", null, results);
			app.settle(1000);
			app.key(KeyEvent.KEYCODE_BACK);
		}
		assertEquals(Arrays.asList(false, false), results.succeeded);
	}
}
