/*
 * Sorts a list of BookItem through PinyinSorter.sortBy and checks the order of names for each
 * mode. Chinese titles are placed by pinyin among Latin ones, and case is ignored.
 */
package jb.activity.mbook.business.bookimport.until;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jb.activity.mbook.business.bookimport.BookItem;

/** The import list's name orders: Chinese titles sort by their pinyin among Latin ones, case aside. */
public class PinyinSorterTest {

	@Test
	public void modesOrderChineseTitlesByPinyin() {
		ArrayList items = new ArrayList();
		for (String name : new String[] {"张三", "bee", "阿Q正传", "Cat", "白夜行"}) {
			// The path is "/" plus the name, so each item is distinct; the other arguments are the
			// same for all.
			items.add(new BookItem(name, "/" + name, "", 2, 1L, false));
		}
		// Mode 2 is ascending: "bee" comes before "Cat" despite case, and "阿" and "白" come before
		// "b". Mode 1 is the exact reverse.
		assertEquals(Arrays.asList("阿Q正传", "白夜行", "bee", "Cat", "张三"), names(PinyinSorter.getInstance().sortBy(2, items)));
		assertEquals(Arrays.asList("张三", "Cat", "bee", "白夜行", "阿Q正传"), names(PinyinSorter.getInstance().sortBy(1, items)));
		// mode 0 inserts into a new list
		List<String> inserted = names(PinyinSorter.getInstance().sortBy(0, items));
		// Only the ends are pinned for mode 0, since it builds its result by insertion into a new
		// list.
		assertEquals("阿Q正传", inserted.get(0));
		assertEquals("张三", inserted.get(4));
	}

	private static List<String> names(List items) {
		List<String> names = new ArrayList<String>();
		for (Object o : items) {
			names.add(((BookItem) o).getName());
		}
		return names;
	}
}
