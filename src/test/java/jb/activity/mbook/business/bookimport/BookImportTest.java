package jb.activity.mbook.business.bookimport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.chick.read.R;

import com.chick.read.start.AppDriver;
import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.BookRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jb.activity.mbook.business.bookimport.until.PinyinSorter;

/** R5: the import screen scans storage, lists books by name (pinyin for Chinese titles) and puts the chosen ones on the shelf. */
@RunWith(RobolectricTestRunner.class)
public class BookImportTest {

	private static File file(String relative, int size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), relative);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		return f;
	}

	private static List<String> localPaths() {
		List<String> paths = new ArrayList<String>();
		for (Object o : CloudSyncManager.getInstance().getLocalBooks()) {
			paths.add(((BookRecord) o).path);
		}
		return paths;
	}

	@Test
	public void smartScanFindsBooksAtTheSizeLimitSortsByPinyinAndImports() throws Exception {
		File sanguo = file("books/三国演义.txt", 60000);
		File bailu = file("books/白鹿原.epub", 60000);
		File edge = file("边界.txt", 51200);
		File zoo = file("a/b/Zoo.umd", 60000);
		File antu = file("安徒生.TXT", 60000);
		File small = file("books/小说.txt", 51199);
		File pdf = file("文档.pdf", 60000);
		File hidden = file(".hide/隐藏.txt", 60000);

		AppDriver app = new AppDriver();
		app.launch("jb.activity.mbook.business.bookimport.activity.BookImportActivity", null);
		app.click("@id/import_btn_start_scan");
		app.settle(1500);
		String texts = app.texts();
		int a = texts.indexOf("安徒生"), b = texts.indexOf("白鹿原"), c = texts.indexOf("边界"),
				s = texts.indexOf("三国演义"), z = texts.indexOf("Zoo");
		assertTrue(texts, a >= 0 && a < b && b < c && c < s && s < z);
		assertFalse(texts, texts.contains("小说") || texts.contains("文档") || texts.contains("隐藏"));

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
		assertEquals(5, shelf.size());

		// A second scan marks them as already imported: none can be checked again.
		app.click("@id/import_btn_start_scan");
		app.settle(1500);
		app.click("三国演义");
		app.click("@id/import_btn_import_into_bs");
		app.settle(300);
		assertEquals(5, localPaths().size());
	}

	@Test
	public void customScanSearchesTheChosenFolderWithoutSizeLimit() throws Exception {
		file("chosen/sub/短篇.txt", 10);
		file("other/长篇.txt", 60000);

		AppDriver app = new AppDriver();
		app.launch("jb.activity.mbook.business.bookimport.activity.BookImportActivity", null);
		app.click("@id/import_btn_custom_scan");
		app.settle(500);
		app.click("other");
		app.settle(500);
		assertTrue(app.texts(), app.texts().contains("长篇"));
		app.click("@id/import_btn_folder_up");
		app.settle(500);
		// check the folder "chosen" by its box (a tap on the row opens it), then scan it
		View row = app.find("chosen");
		while (row.findViewById(R.id.book_import_cb_result_checked) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.book_import_cb_result_checked).performClick();
		app.click("@id/import_btn_scan_selected");
		app.settle(1000);
		String texts = app.texts();
		assertTrue(texts, texts.contains("短篇"));
		assertFalse(texts, texts.contains("长篇"));
	}

	@Test
	public void sorterModesOrderChineseTitlesByPinyin() {
		ArrayList items = new ArrayList();
		for (String name : new String[] {"张三", "bee", "阿Q正传", "Cat", "白夜行"}) {
			items.add(new BookItem(name, "/" + name, "", 2, 1L, false));
		}
		assertEquals(Arrays.asList("阿Q正传", "白夜行", "bee", "Cat", "张三"), names(PinyinSorter.getInstance().sortBy(2, items)));
		assertEquals(Arrays.asList("张三", "Cat", "bee", "白夜行", "阿Q正传"), names(PinyinSorter.getInstance().sortBy(1, items)));
		// mode 0 is an insertion by the first character's pinyin only
		List<String> inserted = names(PinyinSorter.getInstance().sortBy(0, items));
		assertEquals("张三", inserted.get(4));
		assertEquals("阿Q正传", inserted.get(0));
	}

	private static List<String> names(List items) {
		List<String> names = new ArrayList<String>();
		for (Object o : items) {
			names.add(((BookItem) o).getName());
		}
		return names;
	}
}
