/*
 * Exercises the import screen on files written under external storage. file writes a named file of
 * an exact byte size, and the sizes sit on either side of the smart scan's limit. After a smart
 * scan, the test selects all, imports and reads the shelf through CloudSyncManager. A second scan
 * shows that imported books cannot be picked again. The imported book then opens in
 * BookReadActivity. A custom scan walks folders chosen in the list and ignores the size limit. The
 * database must be initialised before each test, because shelf reads go through BookDataManager.
 */
package jb.activity.mbook.business.bookimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.chick.read.R;

import com.chick.read.start.AppDriver;
import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.readpage.BookReadActivity;
import com.jb.render.PageRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** R5: the import screen scans storage, lists books by name (pinyin for Chinese titles) and puts the chosen ones on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class BookImportTest {

	@Before
	public void openDatabase() {
		// CloudSyncManager reads records through this singleton, so it must be ready before any
		// test.
		BookDataManager.getInstance().init(AppDriver.context());
	}

	private static final String TEXT = "话说天下大势，分久必合，合久必分。\n";

	/** A file of exactly size bytes: lines of TEXT (UTF-8), the rest new lines. */
	private static File file(String relative, int size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), relative);
		f.getParentFile().mkdirs();
		// TEXT is 17 three-byte characters plus a newline, so one line is 52 bytes.
		byte[] line = TEXT.getBytes("UTF-8");
		byte[] data = new byte[size];
		java.util.Arrays.fill(data, (byte) '\n');
		// Only whole lines are copied. For size 51200 that is 984 lines (51168 bytes), and the
		// last 32 bytes stay newlines.
		for (int at = 0; at + line.length <= size; at += line.length) {
			System.arraycopy(line, 0, data, at, line.length);
		}
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	private static List<String> localPaths() {
		List<String> paths = new ArrayList<String>();
		// getLocalBooks is untyped, so each entry is cast to BookRecord.
		for (Object o : CloudSyncManager.getInstance().getLocalBooks()) {
			paths.add(((BookRecord) o).path);
		}
		return paths;
	}

	@Test
	public void smartScanFindsBooksAtTheSizeLimitSortsByPinyinAndImports() throws Exception {
		File sanguo = file("books/三国演义.txt", 60000);
		File bailu = file("books/白鹿原.epub", 60000);
		// 51200 bytes sits exactly at the limit and is found. "小说" at 51199 is one byte short and
		// is skipped.
		File edge = file("边界.txt", 51200);
		File zoo = file("a/b/Zoo.umd", 60000);
		File antu = file("安徒生.TXT", 60000);
		File small = file("books/小说.txt", 51199);
		// A .pdf and a file in a dot folder are big enough but are still skipped, as the shelf
		// checks below require.
		File pdf = file("文档.pdf", 60000);
		File hidden = file(".hide/隐藏.txt", 60000);

		AppDriver app = new AppDriver();
		app.launch("jb.activity.mbook.business.bookimport.activity.BookImportActivity", null);
		app.click("@id/import_btn_start_scan");
		app.settle(1500);
		// Uppercase .TXT is accepted. Chinese names sort by pinyin among the Latin ones, so "Zoo"
		// comes last.
		assertEquals(Arrays.asList("安徒生", "白鹿原", "边界", "三国演义", "Zoo"), listed(app));

		app.click("@id/batch_selectall");
		app.click("@id/import_btn_import_into_bs");
		app.settle(500);
		List<String> shelf = localPaths();
		for (File f : Arrays.asList(sanguo, bailu, edge, zoo, antu)) {
			assertTrue(f + " on " + shelf, shelf.contains(f.getPath()));
		}
		for (File f : Arrays.asList(small, pdf, hidden)) {
			assertFalse(shelf.contains(f.getPath()));
		}
		// Exactly the five listed books, so nothing else in storage was picked up.
		assertEquals(5, shelf.size());

		// A second scan marks them as already imported: none can be checked again.
		app.click("@id/import_btn_start_scan");
		app.settle(1500);
		// The row of an already imported book cannot be checked, so this import adds nothing.
		app.click("三国演义");
		app.click("@id/import_btn_import_into_bs");
		app.settle(300);
		assertEquals(5, localPaths().size());

		// an imported book opens from the shelf in the reader, as a local file
		CloudSyncManager.getInstance().refreshShelf(true);
		for (Object o : CloudSyncManager.getInstance().getShelfBooks()) {
			if (sanguo.getPath().equals(((com.norrobex.bookshelf.BookItem) o).getFilePath())) {
				CloudSyncManager.getInstance().openBookItem(app.top(), (com.norrobex.bookshelf.BookItem) o);
			}
		}
		app.settle(0);
		// The reader's URL carries funid -8 for a book opened from a local file.
		assertEquals(-8, com.jb.controller.ReadController.urlInt(((BookReadActivity) app.top()).getUrl(), "funid"));
		PageRenderer page = (PageRenderer) app.top().findViewById(R.id.read_page);
		// Up to 300 rounds of 10 ms for the renderer to load the text.
		for (int i = 0; i < 300 && !page.isLoaded(); i++) {
			app.settle(10);
		}
		// The rendered page exposes its text through the content description, and TEXT's words
		// must be there.
		assertTrue(String.valueOf(page.getContentDescription()), String.valueOf(page.getContentDescription()).contains("分久必合"));
	}

	@Test
	public void customScanSearchesTheChosenFolderWithoutSizeLimit() throws Exception {
		// Only 10 bytes, far below the smart scan's limit, yet the custom scan still finds it.
		file("chosen/sub/短篇.txt", 10);
		file("other/长篇.txt", 60000);

		AppDriver app = new AppDriver();
		app.launch("jb.activity.mbook.business.bookimport.activity.BookImportActivity", null);
		app.click("@id/import_btn_custom_scan");
		app.settle(500);
		// Tapping a folder row opens that folder, not checks it.
		app.click("other");
		app.settle(500);
		assertTrue(app.texts(), app.texts().contains("长篇"));
		app.click("@id/import_btn_folder_up");
		app.settle(500);
		// check the folder "chosen" by its box (a tap on the row opens it), then scan it
		View row = app.find("chosen");
		// Climbs from the name's view to the row that holds the check box. It ends in a null cast
		// or a crash if no ancestor has one.
		while (row.findViewById(R.id.book_import_cb_result_checked) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.book_import_cb_result_checked).performClick();
		// the tap checks that folder's box only; the box of "other" stays unchecked
		View otherRow = app.find("other");
		while (otherRow.findViewById(R.id.book_import_cb_result_checked) == null) {
			otherRow = (View) otherRow.getParent();
		}
		assertTrue(((CheckBox) row.findViewById(R.id.book_import_cb_result_checked)).isChecked());
		assertFalse("box of other", ((CheckBox) otherRow.findViewById(R.id.book_import_cb_result_checked)).isChecked());
		// Only checked folders are searched, so "other" and its large file stay out of the
		// results.
		app.click("@id/import_btn_scan_selected");
		app.settle(1000);
		String texts = app.texts();
		assertTrue(texts, texts.contains("短篇"));
		assertFalse(texts, texts.contains("长篇"));
	}

	/** The names in the result list, in order. */
	private static List<String> listed(AppDriver app) {
		// The adapter items are this package's BookItem, not the shelf's class of the same name.
		ListView list = (ListView) app.top().findViewById(R.id.import_lsv_scan_result);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((BookItem) list.getAdapter().getItem(i)).getName());
		}
		return names;
	}
}
