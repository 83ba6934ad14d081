/*
 * Dispatches a numeric function id to a handler that builds a map-based reply from the book
 * records in Data, and passes unknown ids and every REST path on to Blocks. Books with announce
 * set are kept out of every list except the announced one, through visible(). Most list handlers
 * filter and sort books, then hand them to bookList. bookList cuts one page with Data.page and
 * converts each book with bookJson. The chapter handlers take a 1-based chapter number into the
 * book's "chapters" list, and a chapter with a non-zero fee is sent without its text but with
 * Accounts.feeInfo.
 */
package com.chick.read.bookserver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the book server's store: book lists (ranks, categories, free, announced, filter
 * results, search, a book's own record and its neighbours), category home, topics and their books,
 * recommendation pages and blocks, and the online books' index, directory and chapters.
 */
final class Store {

	private Store() {
	}

	static Object funid(int funid, Req r) {
		switch (funid) {
		case 4002:
			return rank(r);
		case 4007:
			return categories(r);
		case 4516:
			return categoryBooks(r);
		case 4032:
			return announced(r);
		case 4485:
			return bookList(4485, "限时免费", free(), 1, 1000);
		case 4481:
			return bookList(4481, "包月专区", Data.sortedDesc(monthly(), "reads"), 1, 1000);
		case 4627:
			return selection(r);
		case 4626:
			return selectionGroups();
		case 4024:
			return search(r);
		case 4031:
			return bookOwn(r);
		case 4015:
			return related(r);
		case 4005:
			return topics(r);
		case 4006:
			return topicBooks(r);
		case 4522:
			return index(r);
		case 4008:
			return directory(r);
		case 4009:
			return chapter(r);
		default:
			return Blocks.funid(funid, r);
		}
	}

	static Object rest(Req r) {
		return Blocks.rest(r);
	}

	// ---- books as the app's BookInfo reads them

	static Map bookJson(Map b) {
		List chapters = Data.list(b, "chapters");
		Map last = chapters.isEmpty() ? null : (Map) chapters.get(chapters.size() - 1);
		Map mid = Data.first(Data.list(Data.store, "mids"), "id", b.get("cat"));
		return Json.obj("bookid", b.get("id"), "bookname", b.get("name"), "author", b.get("author"),
				"category", mid == null ? "" : mid.get("name"), "detail", b.get("intro"),
				"price", String.valueOf(Data.num(b, "price")), "freeflag", b.get("free"),
				"specialflag", b.get("special"), "booktype", b.get("html"), "serialstate", b.get("state"),
				"score", b.get("score"), "readcount", b.get("reads"), "newesttime", b.get("updated"),
				"latestchapter", last == null ? "" : last.get("t"),
				"commentcount", Integer.valueOf(State.comments(Data.num(b, "id")).size()),
				"cover", Data.imageUrl(Data.str(b, "cover")), "tags", b.get("tags"));
	}

	/** A BookList (20002) of page pn of books; a page past the last one answers currentpage 0. */
	static Map bookList(int funid, String title, List books, int pn, int size) {
		List rows = new ArrayList();
		List page = Data.page(books, pn, size);
		for (int i = 0; i < page.size(); i++) {
			rows.add(bookJson((Map) page.get(i)));
		}
		return Json.obj("type", 20002, "href", Data.link(funid, "pn=" + pn), "funid", funid, "title", title,
				"total", books.size(), "totalpage", Data.pages(books.size(), size),
				"currentpage", page.isEmpty() && pn > 1 ? 0 : pn, "blist", rows);
	}

	static List visible() {
		List result = new ArrayList();
		for (int i = 0; i < Data.books.size(); i++) {
			Map b = (Map) Data.books.get(i);
			if (Data.num(b, "announce") == 0) {
				result.add(b);
			}
		}
		return result;
	}

	static List free() {
		List result = new ArrayList();
		List all = visible();
		for (int i = 0; i < all.size(); i++) {
			Map b = (Map) all.get(i);
			if (Data.num(b, "free") == 1 || Data.num(b, "price") == 0) {
				result.add(b);
			}
		}
		return result;
	}

	/** The books of the monthly package: the paid ones. */
	static List monthly() {
		List result = new ArrayList();
		List all = visible();
		for (int i = 0; i < all.size(); i++) {
			Map b = (Map) all.get(i);
			if (Data.num(b, "price") > 0) {
				result.add(b);
			}
		}
		return result;
	}

	/** Rank pty: 1 sales, 2 reads, 3 newest, 4 finished books by score. */
	static Object rank(Req r) {
		int pty = r.intParam("pty", 1);
		List books;
		String title;
		if (pty == 2) {
			books = Data.sortedDesc(visible(), "reads");
			title = "点击榜";
		} else if (pty == 3) {
			books = Data.sortedDesc(visible(), "updated");
			title = "新书榜";
		} else if (pty == 4) {
			books = Data.sortedDesc(Data.where(visible(), "state", Long.valueOf(2)), "score");
			title = "完结榜";
		} else {
			books = Data.sortedDesc(visible(), "sales");
			title = "畅销榜";
		}
		return bookList(4002, title, books, r.page(), Data.PAGE_SIZE);
	}

	/** Category home (TypeList): the categories of page pn with their large and middle categories. */
	static Object categories(Req r) {
		List items = Data.list(Data.store, "categoryHome");
		int pn = r.page();
		List page = Data.page(items, pn, 20);
		List typelist = new ArrayList();
		for (int i = 0; i < page.size(); i++) {
			Map c = (Map) page.get(i);
			Map mid = Data.first(Data.list(Data.store, "mids"), "id", c.get("mid"));
			typelist.add(Json.obj("id", c.get("mid"), "name", c.get("title"), "title", c.get("title"),
					"showtype", c.get("show"), "imageurl", Data.imageUrl(Data.str(c, "image")),
					"categoryid", mid.get("large"), "rank", c.get("rank"), "sort", c.get("sort"),
					"largecode", mid.get("large"), "midcode", c.get("mid"),
					"color", Long.valueOf(Long.parseLong(Data.str(mid, "color"), 16))));
		}
		List midlist = new ArrayList();
		List mids = Data.list(Data.store, "mids");
		for (int i = 0; i < mids.size(); i++) {
			Map m = (Map) mids.get(i);
			midlist.add(Json.obj("id", m.get("id"), "name", m.get("name"),
					"newcount", Integer.valueOf(newBooks(Data.where(visible(), "cat", m.get("id"))))));
		}
		List largelist = new ArrayList();
		List larges = Data.list(Data.store, "larges");
		for (int i = 0; i < larges.size(); i++) {
			Map l = (Map) larges.get(i);
			largelist.add(Json.obj("id", l.get("id"), "name", l.get("name"),
					"iconurl", Data.imageUrl(Data.str(l, "icon"))));
		}
		return Json.obj("type", 20001, "href", Data.link(4007, "pn=" + pn), "total", items.size(),
				"totalpage", Data.pages(items.size(), 20), "currentpage", page.isEmpty() ? 0 : pn,
				"typelist", typelist, "midlist", midlist, "largelist", largelist);
	}

	/** Books updated in the data's latest month. */
	static int newBooks(List books) {
		String latest = Data.str((Map) Data.sortedDesc(visible(), "updated").get(0), "updated").substring(0, 7);
		int count = 0;
		for (int i = 0; i < books.size(); i++) {
			if (Data.str((Map) books.get(i), "updated").startsWith(latest)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Category book list: unnamed values tab (1 hottest, 2 newest, 3 recently updated), large
	 * category, category code, page; the middle category is "mid" (or else the category code)
	 * when it names one, else the whole large category is listed.
	 */
	static Object categoryBooks(Req r) {
		int tab = r.unnamed(0, 1);
		int large = r.unnamed(1, 0);
		int mid = r.intParam("mid", 0);
		if (Data.first(Data.list(Data.store, "mids"), "id", Long.valueOf(mid)) == null) {
			mid = r.unnamed(2, 0);
		}
		if (Data.first(Data.list(Data.store, "mids"), "id", Long.valueOf(mid)) == null) {
			mid = 0;
		}
		int pn = r.unnamed(3, 1);
		List books = new ArrayList();
		List all = visible();
		for (int i = 0; i < all.size(); i++) {
			Map b = (Map) all.get(i);
			Map m = Data.first(Data.list(Data.store, "mids"), "id", b.get("cat"));
			boolean inCategory = mid > 0 ? Data.num(b, "cat") == mid : large <= 0 || Data.num(m, "large") == large;
			if (inCategory) {
				books.add(b);
			}
		}
		books = Data.sortedDesc(books, tab == 1 ? "reads" : "updated");
		return bookList(4516, "分类", books, pn < 1 ? 1 : pn, Data.PAGE_SIZE);
	}

	/** Announced books, of large category ty when given. */
	static Object announced(Req r) {
		int ty = r.intParam("ty", 0);
		List books = new ArrayList();
		for (int i = 0; i < Data.books.size(); i++) {
			Map b = (Map) Data.books.get(i);
			Map m = Data.first(Data.list(Data.store, "mids"), "id", b.get("cat"));
			if (Data.num(b, "announce") == 1 && (ty <= 0 || Data.num(m, "large") == ty)) {
				books.add(b);
			}
		}
		return bookList(4032, "新书预告", Data.sortedDesc(books, "updated"), r.page(), Data.PAGE_SIZE);
	}

	/**
	 * Filter results: gattribution large category (-1 any), gtype middle categories (comma list),
	 * gwordcount 1 short / 2 long, guptime months back from the newest, gother 1 finished / 2 free.
	 */
	static Object selection(Req r) {
		int attribution = r.intParam("gattribution", -1);
		String types = "," + r.param("gtype", "") + ",";
		int words = r.intParam("gwordcount", 0);
		int months = r.intParam("guptime", 0);
		String other = r.param("gother", "");
		String newest = Data.str((Map) Data.sortedDesc(visible(), "updated").get(0), "updated");
		int newestMonth = Integer.parseInt(newest.substring(0, 4)) * 12 + Integer.parseInt(newest.substring(5, 7));
		List books = new ArrayList();
		List all = visible();
		for (int i = 0; i < all.size(); i++) {
			Map b = (Map) all.get(i);
			Map m = Data.first(Data.list(Data.store, "mids"), "id", b.get("cat"));
			String up = Data.str(b, "updated");
			int month = Integer.parseInt(up.substring(0, 4)) * 12 + Integer.parseInt(up.substring(5, 7));
			int chapters = Data.list(b, "chapters").size();
			if (types.length() > 2 ? types.indexOf("," + b.get("cat") + ",") < 0
					: attribution > 0 && Data.num(m, "large") != attribution) {
				continue;
			}
			if ((words == 1 && chapters > 4) || (words == 2 && chapters <= 4)) {
				continue;
			}
			if (months > 0 && newestMonth - month >= months) {
				continue;
			}
			if (("1".equals(other) && Data.num(b, "state") != 2)
					|| ("2".equals(other) && Data.num(b, "free") != 1 && Data.num(b, "price") != 0)) {
				continue;
			}
			books.add(b);
		}
		return bookList(4627, "筛选结果", Data.sortedDesc(books, "reads"), r.page(), Data.PAGE_SIZE);
	}

	/**
	 * The filter dialog's groups (SelectionDialog reads {"groups":[{attribution, name, largelist:[{id, name}]}]}):
	 * the large and middle categories, then the word count, months back and other conditions that selection() reads.
	 */
	static Object selectionGroups() {
		List groups = new ArrayList();
		groups.add(Json.obj("attribution", 1, "name", "属性", "largelist", Data.list(Data.store, "larges")));
		groups.add(Json.obj("attribution", 2, "name", "类型", "largelist", Data.list(Data.store, "mids")));
		String[][] conditions = { { "字数", "短篇", "长篇" }, { "更新时间", "一个月内", "两个月内", "三个月内" }, { "其他", "已完结", "免费" } };
		for (int g = 0; g < conditions.length; g++) {
			List items = new ArrayList();
			for (int i = 1; i < conditions[g].length; i++) {
				items.add(Json.obj("id", Integer.valueOf(i), "name", conditions[g][i]));
			}
			groups.add(Json.obj("attribution", Integer.valueOf(g + 3), "name", conditions[g][0], "largelist", items));
		}
		return Json.obj("groups", groups);
	}

	/** Search: books whose name or author holds the word k (the app encodes it once more), most read first. */
	static Object search(Req r) {
		String word;
		try {
			word = URLDecoder.decode(r.param("k", ""), "UTF-8").trim();
		} catch (Exception e) {
			word = r.param("k", "").trim();
		}
		List books = new ArrayList();
		List all = visible();
		for (int i = 0; i < all.size() && word.length() > 0; i++) {
			Map b = (Map) all.get(i);
			if (Data.str(b, "name").contains(word) || Data.str(b, "author").contains(word)) {
				books.add(b);
			}
		}
		return bookList(4024, word, Data.sortedDesc(books, "reads"), r.page(), Data.PAGE_SIZE);
	}

	/** The book's own record (introduction header). */
	static Object bookOwn(Req r) {
		Map b = Data.book(r.intParam("bookid", 0));
		List books = new ArrayList();
		if (b != null) {
			books.add(b);
		}
		Map reply = bookList(4031, b == null ? "" : Data.str(b, "name"), books, 1, 1);
		reply.put("href", Data.link(4031, "bookid=" + r.intParam("bookid", 0)));
		return reply;
	}

	/** Other books of the book's category. */
	static Object related(Req r) {
		Map b = Data.book(r.intParam("bookid", 0));
		List books = new ArrayList();
		if (b != null) {
			List same = Data.where(visible(), "cat", b.get("cat"));
			for (int i = 0; i < same.size(); i++) {
				if (same.get(i) != b) {
					books.add(same.get(i));
				}
			}
		}
		Map reply = bookList(4015, "同类书籍", Data.sortedDesc(books, "reads"), 1, Data.PAGE_SIZE);
		reply.put("href", Data.link(4015, "bookid=" + r.intParam("bookid", 0)));
		return reply;
	}

	/** Topic (special issue) list, newest first. */
	static Object topics(Req r) {
		List all = Data.sortedDesc(Data.list(Data.store, "topics"), "pubtime");
		int pn = r.page();
		List page = Data.page(all, pn, Data.PAGE_SIZE);
		List rows = new ArrayList();
		for (int i = 0; i < page.size(); i++) {
			Map t = (Map) page.get(i);
			rows.add(Json.obj("id", t.get("id"), "title", t.get("title"), "subtitle", t.get("subtitle"),
					"pubtime", t.get("pubtime"), "number", t.get("number"), "summary", t.get("summary"),
					"imageurl", Data.imageUrl(Data.str(t, "image"))));
		}
		return Json.obj("type", 20005, "href", Data.link(4005, "pn=" + pn), "title", "专题",
				"total", all.size(), "totalpage", Data.pages(all.size(), Data.PAGE_SIZE),
				"currentpage", page.isEmpty() ? 0 : pn, "topiclist", rows);
	}

	/** The books of topic id. */
	static Object topicBooks(Req r) {
		Map topic = Data.first(Data.list(Data.store, "topics"), "id", Long.valueOf(r.intParam("id", 0)));
		List books = new ArrayList();
		if (topic != null) {
			List ids = Data.list(topic, "books");
			for (int i = 0; i < ids.size(); i++) {
				books.add(Data.book(((Number) ids.get(i)).intValue()));
			}
		}
		return bookList(4006, topic == null ? "" : Data.str(topic, "title"), books, r.page(), Data.PAGE_SIZE);
	}

	// ---- online books

	/** Chapter ids that may be downloaded: the free run from 1 (IndexList). */
	static Object index(Req r) {
		Map b = Data.book(r.intParam("bookid", 0));
		if (b == null) {
			return BookServer.notFound("book " + r.param("bookid", ""));
		}
		List chapters = Data.list(b, "chapters");
		int end = 1;
		while (end <= chapters.size() && Data.num((Map) chapters.get(end - 1), "fee") == 0) {
			end++;
		}
		List indexes = new ArrayList();
		indexes.add(Json.obj("start", 1, "end", end));
		return Json.obj("type", 20033, "bookid", b.get("id"), "bookname", b.get("name"),
				"isdown", Boolean.valueOf(Data.num(b, "html") == 0), "indexes", indexes);
	}

	/** Directory page pn of ps chapters (DirList). */
	static Object directory(Req r) {
		Map b = Data.book(r.intParam("bookid", 0));
		if (b == null) {
			return BookServer.notFound("book " + r.param("bookid", ""));
		}
		int ps = r.intParam("ps", 30);
		int pn = r.page();
		List chapters = Data.list(b, "chapters");
		List page = Data.page(chapters, pn, ps);
		List rows = new ArrayList();
		for (int i = 0; i < page.size(); i++) {
			Map c = (Map) page.get(i);
			rows.add(Json.obj("name", c.get("t"), "type", Integer.valueOf(Data.num(c, "fee") == 0 ? 1 : 2)));
		}
		return Json.obj("type", 20004, "href", Data.link(4008, "bookid=" + b.get("id") + "&pn=" + pn),
				"bookid", b.get("id"), "bookname", b.get("name"), "title", b.get("name"),
				"total", chapters.size(), "totalpage", Data.pages(chapters.size(), ps),
				"currentpage", page.isEmpty() ? 0 : pn, "updatetime", b.get("updated"), "dirlist", rows);
	}

	/** Chapter text; a paid chapter answers unpaid (fee 1, no content, and what buying it offers: feeinfo). */
	static Object chapter(Req r) {
		Map b = Data.book(r.intParam("bookid", 0));
		int id = r.intParam("chapterid", 0);
		List chapters = b == null ? new ArrayList() : Data.list(b, "chapters");
		if (id < 1 || id > chapters.size()) {
			return BookServer.notFound("chapter " + id);
		}
		Map c = (Map) chapters.get(id - 1);
		boolean paid = Data.num(c, "fee") != 0;
		StringBuilder text = new StringBuilder();
		List paragraphs = Data.list(c, "p");
		for (int i = 0; !paid && i < paragraphs.size(); i++) {
			if (i > 0) {
				text.append('\n');
			}
			text.append(paragraphs.get(i));
		}
		Map reply = Json.obj("bookid", b.get("id"), "chapterid", id, "title", c.get("t"), "content", text.toString(),
				"chaptercount", chapters.size(), "fee", Integer.valueOf(paid ? 1 : 0));
		if (paid) {
			reply.put("feeinfo", Accounts.feeInfo(r, b, id));
		}
		return reply;
	}
}
