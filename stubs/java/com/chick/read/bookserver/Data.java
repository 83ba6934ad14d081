package com.chick.read.bookserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the book server's database: the data files of stubs/bookserver-data (books with
 * chapters, store lists, users, comments...) read once, and helpers to read their records.
 */
final class Data {

	static final Charset UTF8 = Charset.forName("UTF-8");

	/** Rows of a list page, as the app's lists expect. */
	static final int PAGE_SIZE = 10;

	static File dir;
	static List books;
	static final Map bookById = new HashMap();
	static Map store;
	static Map users;
	static Map talk;
	static Map comics;

	private Data() {
	}

	static synchronized void load() throws IOException {
		if (books != null) {
			return;
		}
		dir = findDir();
		books = (List) read("books.json");
		for (int i = 0; i < books.size(); i++) {
			Map book = (Map) books.get(i);
			bookById.put(num(book, "id"), book);
		}
		store = (Map) read("store.json");
		users = (Map) read("users.json");
		talk = (Map) read("talk.json");
		comics = (Map) read("comics.json");
		State.init();
	}

	private static File findDir() throws IOException {
		String name = System.getProperty("bookserver.data");
		if (name != null) {
			return new File(name);
		}
		File at = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (at != null) {
			File candidate = new File(at, "stubs/bookserver-data");
			if (candidate.isDirectory()) {
				return candidate;
			}
			at = at.getParentFile();
		}
		throw new IOException("stubs/bookserver-data not found from " + System.getProperty("user.dir"));
	}

	private static Object read(String name) throws IOException {
		return Json.parse(new String(bytes(new File(dir, name)), UTF8));
	}

	static byte[] bytes(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			return BookServer.readAll(in);
		} finally {
			in.close();
		}
	}

	/** A cover or picture of the data (covers/NAME.png). */
	static Object image(String name) {
		File file = new File(new File(dir, "covers"), name);
		if (!name.matches("[a-z0-9_]+\\.png") || !file.isFile()) {
			return BookServer.notFound(name);
		}
		try {
			return new BookServer.Raw(200, "image/png", bytes(file));
		} catch (IOException e) {
			return BookServer.notFound(name);
		}
	}

	/** The absolute URL of picture NAME of the data. */
	static String imageUrl(String name) {
		return BookServer.baseUrl() + "/cover/" + name + ".png";
	}

	/** A request-id link the app opens (relative: the app sends it to its server setting). */
	static String link(int funid, String params) {
		return "/book60/auto?funid=" + funid + (params.length() > 0 ? "&" + params : "");
	}

	// ---- reading records

	static String str(Map m, String key) {
		Object v = m.get(key);
		return v == null ? "" : v.toString();
	}

	static int num(Map m, String key) {
		Object v = m.get(key);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	static List list(Map m, String key) {
		Object v = m.get(key);
		return v instanceof List ? (List) v : new ArrayList();
	}

	static Map map(Map m, String key) {
		Object v = m.get(key);
		return v instanceof Map ? (Map) v : new HashMap();
	}

	static Map book(int id) {
		return (Map) bookById.get(id);
	}

	/** The records of list whose field key equals value. */
	static List where(List list, String key, Object value) {
		List result = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			Map m = (Map) list.get(i);
			if (String.valueOf(m.get(key)).equals(String.valueOf(value))) {
				result.add(m);
			}
		}
		return result;
	}

	static Map first(List list, String key, Object value) {
		List found = where(list, key, value);
		return found.isEmpty() ? null : (Map) found.get(0);
	}

	/** A copy of list sorted by a numeric or text field, highest first. */
	static List sortedDesc(List list, final String key) {
		List copy = new ArrayList(list);
		Collections.sort(copy, new FieldOrder(key));
		return copy;
	}

	/** Rows of page pn (from 1). */
	static List page(List all, int pn, int size) {
		int from = (pn - 1) * size;
		if (from >= all.size() || from < 0) {
			return new ArrayList();
		}
		return new ArrayList(all.subList(from, Math.min(all.size(), from + size)));
	}

	static int pages(int total, int size) {
		return total == 0 ? 0 : (total + size - 1) / size;
	}

	/** Highest first by one field: numbers by value, texts (dates) by text. */
	static final class FieldOrder implements Comparator {
		private final String key;

		FieldOrder(String key) {
			this.key = key;
		}

		public int compare(Object a, Object b) {
			Object x = ((Map) a).get(key);
			Object y = ((Map) b).get(key);
			if (x instanceof Number && y instanceof Number) {
				return Double.compare(((Number) y).doubleValue(), ((Number) x).doubleValue());
			}
			return String.valueOf(y).compareTo(String.valueOf(x));
		}
	}
}
