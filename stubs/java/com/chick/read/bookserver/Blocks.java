package com.chick.read.bookserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the book server's recommendation pages: the store's recommend tabs, super books,
 * the shelf's banner and add-book dialog (blocks of type 20009, one JSON object each), and the
 * feature (special) list and feature pages.
 */
final class Blocks {

	private Blocks() {
	}

	static Object funid(int funid, Req r) {
		Map pages = Data.map(Data.store, "pages");
		List blocks = (List) pages.get(String.valueOf(funid));
		if (blocks == null) {
			return null;
		}
		List reply = new ArrayList();
		for (int i = 0; i < blocks.size(); i++) {
			reply.add(block((Map) blocks.get(i), funid, i));
		}
		return reply;
	}

	/** One block: its entries are books, links or tabs of the data. */
	static Map block(Map b, int funid, int index) {
		List list = new ArrayList();
		List books = Data.list(b, "books");
		for (int i = 0; i < books.size(); i++) {
			list.add(bookEntry(Data.book(((Number) books.get(i)).intValue()), Data.num(b, "display")));
		}
		List marks = Data.list(b, "marks");
		for (int i = 0; i < marks.size() && i < list.size(); i++) {
			((Map) list.get(i)).putAll((Map) marks.get(i));
		}
		List links = Data.list(b, "links");
		for (int i = 0; i < links.size(); i++) {
			Map l = (Map) links.get(i);
			Map entry = Json.obj("id", funid + "-" + index + "-" + i, "kind", 2, "name", l.get("name"),
					"title", l.containsKey("title") ? l.get("title") : l.get("name"), "description", Data.str(l, "text"),
					"imageurl", l.containsKey("image") ? Data.imageUrl(Data.str(l, "image")) : "",
					"href", l.get("link"), "displaytype", 1, "dottype", "");
			for (int k = 0; k < LINK_MARKS.length; k++) {
				if (l.containsKey(LINK_MARKS[k])) {
					entry.put(LINK_MARKS[k], l.get(LINK_MARKS[k]));
				}
			}
			list.add(entry);
		}
		List commented = Data.list(b, "comments");
		for (int i = 0; i < commented.size(); i++) {
			list.add(commentEntry(((Number) commented.get(i)).intValue()));
		}
		return Json.obj("type", b.containsKey("type") ? b.get("type") : Integer.valueOf(20009), "code", 0,
				"id", b.containsKey("id") ? b.get("id").toString() : funid + "-" + index,
				"title", Data.str(b, "title"), "style", b.containsKey("style") ? b.get("style") : Integer.valueOf(0),
				"dotkey", Data.str(b, "dotkey"), "list", list);
	}

	/** What a link of the data may carry besides its name, text, image and link. */
	static final String[] LINK_MARKS = { "id", "dottype", "flag", "flagurl", "coupontype", "coupontext" };

	/** A book's first comment: who wrote it (name), what it says (description), the book (title). */
	static Map commentEntry(int bookId) {
		Map book = Data.book(bookId);
		List comments = State.comments(bookId);
		Map c = comments.isEmpty() ? new java.util.HashMap() : (Map) comments.get(0);
		Map user = Data.first(Accounts.users(), "userid", Data.str(c, "user"));
		return Json.obj("id", "c" + bookId, "kind", 2, "name", user == null ? "" : user.get("nickname"),
				"title", book.get("name"), "description", Data.str(c, "content"), "bookid", book.get("id"),
				"imageurl", Store.bookJson(book).get("cover"), "href", Data.link(4015, "bookid=" + bookId),
				"displaytype", 1, "dottype", "");
	}

	static Map bookEntry(Map book, int display) {
		Map json = Store.bookJson(book);
		return Json.obj("id", String.valueOf(book.get("id")), "kind", 1, "type", 0, "name", book.get("name"),
				"title", book.get("name"), "description", book.get("intro"), "author", book.get("author"),
				"category", json.get("category"), "detail", book.get("intro"), "infotext", json.get("latestchapter"),
				"bookid", book.get("id"), "bookname", book.get("name"), "imageurl", json.get("cover"),
				"iconurl", json.get("cover"), "href", Data.link(4015, "bookid=" + book.get("id")),
				"displaytype", Integer.valueOf(display), "dottype", "", "latestchapter", json.get("latestchapter"),
				"searchcount", book.get("reads"), "labels", book.get("tags"),
				"pricetype", Data.num(book, "price") == 0 ? "0" : "1", "freetype", book.get("free"),
				"status", book.get("state"));
	}

	static Object rest(Req r) {
		if (r.path.startsWith("/func/specialList")) {
			List all = Data.sortedDesc(Data.list(Data.store, "features"), "pubtime");
			int page = r.page();
			int per = 5;
			List part = Data.page(all, page, per);
			List rows = new ArrayList();
			for (int i = 0; i < part.size(); i++) {
				Map f = (Map) part.get(i);
				rows.add(Json.obj("id", f.get("id"), "title", f.get("title"), "subtitle", f.get("subtitle"),
						"number", f.get("number"), "pubtime", f.get("pubtime"), "summary", f.get("summary"),
						"editor", f.get("editor"), "image", Data.imageUrl(Data.str(f, "image")),
						"bookids", ids(Data.list(f, "books")), "platform", "android", "csid", f.get("id"),
						"big_img", Data.imageUrl(Data.str(f, "image")),
						"href", Data.num(f, "web") == 1 ? BookServer.baseUrl() + "/h5/special?id=" + f.get("id") : ""));
			}
			int start = part.isEmpty() ? 0 : (page - 1) * per + 1;
			return Json.obj("start", start, "end", start == 0 ? 0 : start + part.size() - 1, "perPage", per,
					"total", all.size(), "page", page, "maxPage", Data.pages(all.size(), per), "data", rows);
		}
		if (r.path.startsWith("/func/special")) {
			Map f = Data.first(Data.list(Data.store, "features"), "id", Long.valueOf(r.intParam("id", 0)));
			if (f == null) {
				return BookServer.notFound("feature " + r.param("id", ""));
			}
			List rows = new ArrayList();
			List books = Data.list(f, "books");
			for (int i = 0; i < books.size(); i++) {
				Map b = Data.book(((Number) books.get(i)).intValue());
				Map json = Store.bookJson(b);
				rows.add(Json.obj("bookid", b.get("id"), "bookname", b.get("name"), "author", b.get("author"),
						"imgsrc", json.get("cover"), "detail", b.get("intro"), "status", b.get("state"),
						"source", "书城", "sourceid", 1, "type", json.get("category"), "typeid", b.get("cat"),
						"newestid", Integer.valueOf(Data.list(b, "chapters").size()), "newestname", json.get("latestchapter"),
						"newesttime", b.get("updated"), "isvip", Integer.valueOf(Data.num(b, "price") > 0 ? 1 : 0),
						"isfree", b.get("free"), "wordsum", Integer.valueOf(words(b)), "VipWordSum", 0,
						"readallcount", b.get("reads"), "comcount", Integer.valueOf(State.comments(Data.num(b, "id")).size()),
						"price", b.get("price"), "allprice", b.get("price"), "unitprice", 0, "btnStatus", 0,
						"imagemid", json.get("cover"), "imagehigh", json.get("cover")));
			}
			return Json.obj("id", f.get("id"), "title", f.get("title"), "subtitle", f.get("subtitle"),
					"number", f.get("number"), "summary", f.get("summary"), "pubtime", f.get("pubtime"),
					"editor", f.get("editor"), "image", Data.imageUrl(Data.str(f, "image")),
					"big_img", Data.imageUrl(Data.str(f, "image")), "books", rows);
		}
		return null;
	}

	static String ids(List ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			sb.append(i > 0 ? "," : "").append(ids.get(i));
		}
		return sb.toString();
	}

	static int words(Map b) {
		int n = 0;
		List chapters = Data.list(b, "chapters");
		for (int i = 0; i < chapters.size(); i++) {
			List p = Data.list((Map) chapters.get(i), "p");
			for (int k = 0; k < p.size(); k++) {
				n += p.get(k).toString().length();
			}
		}
		return n;
	}
}
