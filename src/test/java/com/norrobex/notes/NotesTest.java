/*
 * Writes a text book to external storage, adds it to the shelf database and opens it in
 * BookReadActivity, then selects text on the rendered page with raw touch events to create a note.
 * The note is followed through the reading-notes screens, through the reader's own note list under
 * the directory menu, and through NoteStore, which is read by record id to check deletions.
 * waitPage() must follow every action that typesets or turns a page, because page() and the touch
 * coordinates depend on the laid-out PageRenderer.
 */
package com.norrobex.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.jb.epub.TestBooks;
import com.jb.reader.control.ReaderController;
import com.jb.render.PageRenderer;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.readpage.BookReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** R4: a note written on a selection in the reader, then seen and changed in the reader's note list and the notes screens. */
@RunWith(RobolectricTestRunner.class)
// glyphs measured for real: a selection is hit-tested on the characters' widths
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotesTest {
	private final AppDriver app = new AppDriver();
	private BookRecord record;

	/**
	 * The reader's page view on whichever activity is on top, so it is valid only while the reader
	 * is in front.
	 */
	private PageRenderer page() {
		return (PageRenderer) app.top().findViewById(R.id.read_page);
	}

	/**
	 * Up to 300 rounds, each settling and sleeping 10 ms (over 3 s in all), until the page is
	 * loaded and no page-turn animation runs; otherwise the test fails.
	 */
	private void waitPage() throws Exception {
		for (int i = 0; i < 300; i++) {
			app.settle(0);
			if (page().isLoaded() && !ReaderController.getInstance().isAnimating()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("no page");
	}

	private void openBook() throws Exception {
		File file = TestBooks.writeTxt(Environment.getExternalStorageDirectory(), "notes.txt", "UTF-8");
		BookDataManager.getInstance().init(AppDriver.context());
		// The record is kept in the field so NoteStore can later be read by its id.
		record = BookDataManager.getInstance().createRecord(file.getPath(), "笔记之书", file.length());
		BookDataManager.getInstance().addRecord(record);
		Intent intent = new Intent(AppDriver.context(), BookReadActivity.class);
		intent.putExtra(BookReadActivity.EXTRA_URL, BookReadActivity.getLocalReadUrl(record.id, file.getPath(), 2, 0, 0, 0, 0, -2.0f));
		app.launch(intent);
		waitPage();
	}

	// a long press on the page's first paragraph line (under the chapter title), dragged along it, selects text
	private void selectText() {
		View v = page();
		// Taken at 16.5% of the height, e.g. y = 132 on an 800-pixel page; the selection depends
		// on this landing on the first text line.
		float y = v.getHeight() * 0.165f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() * 0.2f, y, 0));
		// Holding 800 ms before moving makes the press a long press; the move and up events are
		// stamped 900 and 950 ms after the down.
		app.settle(800);
		// Dragging from 20% to 80% of the width along the same line extends the selection, after
		// which the note editor's fields are read.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, v.getWidth() * 0.8f, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 950, MotionEvent.ACTION_UP, v.getWidth() * 0.8f, y, 0));
		app.settle(300);
	}

	@Test
	public void aNoteSavedOnASelectionShowsInTheNotesScreens() throws Exception {
		openBook();
		selectText();
		String noted = ((TextView) app.find("@id/note_content")).getText().toString();
		// More than one character shows the drag extended the selection beyond the pressed point.
		assertTrue(noted, noted.length() > 1);
		app.type("@id/note_remark", "好句子");
		app.click("@id/btnDone");

		// 我的笔记: the book with one note; tapping it opens the book's notes
		app.launch("com.norrobex.notes.ReadingNoteActivity", null);
		app.find("笔记之书");
		app.click("笔记之书");
		assertEquals(BookNoteActivity.class, app.top().getClass());
		// One note for the book, showing the selected text and the remark with the 批注： prefix.
		assertEquals("1", ((TextView) app.find("@id/note_count")).getText().toString());
		assertEquals(noted, ((TextView) app.find("@id/info")).getText().toString());
		assertEquals("批注：好句子", ((TextView) app.find("@id/notes_remark")).getText().toString());

		// edit the remark, then delete the note
		app.click("编辑");
		app.type("@id/note_remark", "改过的批注");
		app.click("@id/btnDone");
		assertEquals("批注：改过的批注", ((TextView) app.find("@id/notes_remark")).getText().toString());
		app.click("删除");
		// After the only note is deleted, the empty view shows and NoteStore holds no notes for
		// the record.
		assertEquals(View.VISIBLE, app.top().findViewById(R.id.notRecordView).getVisibility());
		assertEquals(0, NoteStore.getNotes(String.valueOf(record.id)).size());
	}

	// the menu's 目录, then the 笔记 tab
	private void openNotesTab() {
		View v = page();
		long t = SystemClock.uptimeMillis();
		// A tap at the page centre brings up the menu; the settle lets it appear before 目录 is
		// clicked.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		app.settle(300);
		app.click("@id/tvCata");
		app.click("笔记");
	}

	@Test
	public void theReadersNoteListJumpsToANoteAndDeletesIt() throws Exception {
		openBook();
		selectText();
		// Saved without typing a remark.
		app.click("@id/btnDone");
		openNotesTab();
		String noted = ((TextView) app.find("@id/info")).getText().toString();
		assertTrue(noted.length() > 0);

		// a tap goes back to the page at the note
		app.click("@id/info");
		waitPage();
		// The directory view is gone, so the tap closed it and returned to the page.
		assertEquals(View.GONE, app.top().findViewById(R.id.read_dir).getVisibility());

		// a long press offers its actions; 删除笔记 empties the list
		openNotesTab();
		app.longClick("@id/info");
		app.click("删除笔记");
		assertEquals(0, NoteStore.getNotes(String.valueOf(record.id)).size());
		app.find("暂无记录");
	}

	@Test
	public void aNoteOfAStoreBookOnTheShelfOpensTheBookAtIt() throws Exception {
		BookDataManager.getInstance().init(AppDriver.context());
		long shelfId = BookDataManager.getInstance().addSingleBook(1002, "天帝尊", "", 6);
		Intent intent = new Intent(AppDriver.context(), BookReadActivity.class);
		// The shelf id of the book just added is appended as shelfid, so the opened store book is
		// tied to that shelf entry.
		intent.putExtra(BookReadActivity.EXTRA_URL, BookReadActivity.getNetReadUrl(4009, 1002, 0, "", 1, 0, 0) + "&shelfid=" + shelfId);
		app.launch(intent);
		waitPage();
		selectText();
		app.click("@id/btnDone");
		openNotesTab();
		app.click("@id/info");
		waitPage();
		// There is no open-failed toast, and the page shows a line from chapter 1 at the note's
		// place.
		assertFalse(ShadowToast.showedToast(AppDriver.context().getString(R.string.readpage_open_failed)));
		// chapter 1 from the note's place on
		assertTrue(String.valueOf(page().getContentDescription()).contains("“这灵脉，你一定要收好。”"));
	}
}
