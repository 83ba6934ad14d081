/*
 * Signs in by setting loginUserId, opens the main screen, goes back to the shelf page and polls
 * the shelf grid's count while the cloud sync fills it. It opens the first book, turns pages by
 * tapping the right side of the reader, returns and checks the progress text. It then adds a note
 * for that book through NoteStore and deletes the book in batch mode. The grid, BookDataManager's
 * shelf and its note count must all shrink.
 */
package com.norrobex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chick.read.R;
import com.chick.read.start.AppDriver;
import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.notes.NoteStore;
import com.norrobex.protocol.data.NoteInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bookshelf: for a signed-in user with an empty shelf the cloud sync (4458 pages, then 4456) brings the
 * user's books onto it; a tap opens a book in the reader; a long press starts batch selection and the
 * selected book is deleted after the confirm dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {
	private final AppDriver app = new AppDriver();

	@After
	public void signOut() {
		// loginUserId is static; clearing it keeps the signed-in state from leaking into other
		// tests.
		AppConfig.loginUserId = "";
	}

	private AdapterView<?> grid() {
		return (AdapterView<?>) app.top().findViewById(R.id.shelf_grid);
	}

	private void awaitCount(int n) {
		// Polls up to fifty 100 ms settles for the grid to hold n items, then fails showing the
		// visible texts.
		for (int i = 0; i < 50 && grid().getCount() != n; i++) {
			app.settle(100);
		}
		assertEquals(app.texts(), n, grid().getCount());
	}

	private String name(int position) {
		// Reads the title from a grid child, so the position must be a child that has been laid
		// out.
		return ((TextView) grid().getChildAt(position).findViewById(R.id.bsBookName)).getText().toString();
	}

	private void tap(int position) {
		// Calls the grid's item click directly with the child, position and id, the same arguments
		// a real tap passes.
		grid().performItemClick(grid().getChildAt(position), position, grid().getItemIdAtPosition(position));
		app.settle(300);
	}

	@Test
	public void cloudSyncFillsShelfBookOpensAndBatchDeletes() throws Exception {
		AppConfig.loginUserId = "10001";
		// With an empty token and a user id set, the shelf's cloud sync runs for that user at
		// start-up.
		AppConfig.loginToken = "";
		AppDriver.initComponents();
		app.launch("com.norrobex.fragment.BookFragmentActivity", null);
		app.step("back");
		assertEquals(0, ((BookFragmentActivity) app.top()).getCurScreen());
		awaitCount(3);
		assertTrue(app.texts(), app.texts().contains("星域传说") && app.texts().contains("天帝尊") && app.texts().contains("星帝尊"));

		String first = name(0);
		tap(0);
		assertEquals("com.norrobex.readpage.BookReadActivity", app.top().getClass().getName());
		// read on to chapter 3 (a page each): the shelf counts the chapters left from there
		app.steps("wait:1500;tap:@id/read_page@0.9,0.5;wait:800;tap:@id/read_page@0.9,0.5;wait:800");
		app.step("back");
		awaitCount(3);
		// 天帝尊 has 4 chapters
		assertEquals("剩余1页未读", ((TextView) grid().getChildAt(0).findViewById(R.id.bsProgress)).getText().toString());

		// a note of the book deleted below leaves with it (the side menu counts the notes)
		for (Object r : BookDataManager.getInstance().getShelfBooks()) {
			// Shelf records are matched by title to find the first book's numeric id, which the
			// note stores as a string.
			if (((BookRecord) r).title.equals(first)) {
				NoteInfo note = new NoteInfo();
				note.setBookId(String.valueOf(((BookRecord) r).id));
				NoteStore.addNote(note);
			}
		}
		assertEquals(1, BookDataManager.getInstance().getNoteCount());
		// The long-press listener is called directly to enter batch mode, and the tap that follows
		// selects position 0.
		grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getChildAt(0), 0, 0);
		app.settle(300);
		tap(0);
		// The delete button's label includes the selected count, so it is found through
		// shelf_delete_count formatted for 1.
		app.click(AppDriver.context().getString(R.string.shelf_delete_count, 1));
		app.click(AppDriver.context().getString(R.string.sure));
		awaitCount(2);
		assertTrue(!name(0).equals(first) && !name(1).equals(first));
		assertEquals(View.GONE, app.top().findViewById(R.id.shelf_batch_bar).getVisibility());
		assertEquals(2, BookDataManager.getInstance().getShelfBooks().size());
		// The note count drops to zero with the book, so deleting a shelf book also removes its
		// notes.
		assertEquals(0, BookDataManager.getInstance().getNoteCount());
	}
}
