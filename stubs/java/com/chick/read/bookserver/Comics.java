package com.chick.read.bookserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the book server's comic service (comics.json): a comic's introduction
 * (/v1/comic/{id}), its chapter directory page by page (/v1/comic/{id}/chapters?page=N, from 1) and
 * the comics of a category (/v1/comic/category/{id}?page=N). Chapters are read on the web page
 * /h5/comic (Pages); in a comic with a price, chapters 3 on are paid and answer unpaid.
 */
final class Comics {

	private Comics() {
	}

	static Object rest(Req r) {
		if (!r.path.startsWith("/v1/comic/")) {
			return null;
		}
		String[] parts = r.path.substring("/v1/comic/".length()).split("/");
		if (parts[0].equals("category") && parts.length > 1) {
			return category(parts[1], r);
		}
		Map comic = comic(parts[0]);
		if (comic == null) {
			return BookServer.notFound(r.path);
		}
		if (parts.length > 1 && parts[1].equals("chapters")) {
			return chapters(comic, r);
		}
		return intro(comic);
	}

	static Map comic(String id) {
		return Data.first(Data.list(Data.comics, "comics"), "id", id);
	}

	static List chaptersOf(Map comic) {
		return Data.list(comic, "chapters");
	}

	/** Chapter n (from 1) is paid: the comic has a price and n is 3 or more. */
	static boolean paid(Map comic, int n) {
		return Data.num(comic, "price") > 0 && n >= 3;
	}

	static String chapterTitle(Map comic, int n) {
		return "第" + n + "话 " + Data.str((Map) chaptersOf(comic).get(n - 1), "t");
	}

	static String chapterUrl(Map comic, int n) {
		return BookServer.baseUrl() + "/h5/comic?id=" + comic.get("id") + "&chapter=" + n;
	}

	static String price(Map comic) {
		int price = Data.num(comic, "price");
		return price == 0 ? "免费" : price + "书币/话（前两话免费）";
	}

	/** A comic in a list (the app's ComicBrief). */
	static Map brief(Map comic) {
		return Json.obj("comicId", String.valueOf(comic.get("id")), "comicName", comic.get("name"),
				"comicCover", Data.imageUrl(Data.str(comic, "cover")), "author", comic.get("author"),
				"lattestChapter", String.valueOf(chaptersOf(comic).size()));
	}

	static Map chapter(Map comic, int n) {
		return Json.obj("chapter", String.valueOf(n), "title", chapterTitle(comic, n), "url", chapterUrl(comic, n));
	}

	/** The introduction: the comic's facts, the pictures of its first chapter, up to three others (its category first). */
	static Object intro(Map comic) {
		List preview = new ArrayList();
		List chapters = chaptersOf(comic);
		List pages = chapters.isEmpty() ? new ArrayList() : Data.list((Map) chapters.get(0), "pages");
		for (int i = 0; i < pages.size(); i++) {
			preview.add(Data.imageUrl(pages.get(i).toString()));
		}
		List others = new ArrayList(Data.where(Data.list(Data.comics, "comics"), "cat", comic.get("cat")));
		List all = Data.list(Data.comics, "comics");
		for (int i = 0; i < all.size(); i++) {
			if (!others.contains(all.get(i))) {
				others.add(all.get(i));
			}
		}
		others.remove(comic);
		List recommend = new ArrayList();
		for (int i = 0; i < others.size() && i < 3; i++) {
			recommend.add(brief((Map) others.get(i)));
		}
		return Accounts.envelope("SUCCESS", "", Json.obj("comicId", String.valueOf(comic.get("id")),
				"comicName", comic.get("name"), "comicCover", Data.imageUrl(Data.str(comic, "cover")),
				"author", comic.get("author"), "price", price(comic), "status", comic.get("state"),
				"lattestChapter", String.valueOf(chapters.size()), "introduction", comic.get("intro"),
				"firstChapterUrl", chapters.isEmpty() ? "" : chapterUrl(comic, 1), "previewImages", preview,
				"recommendComics", recommend));
	}

	/** One page of the directory, with the page count, the update time and the latest chapter. */
	static Object chapters(Map comic, Req r) {
		int count = chaptersOf(comic).size();
		int page = r.page();
		List rows = new ArrayList();
		for (int n = (page - 1) * Data.PAGE_SIZE + 1; n <= count && n <= page * Data.PAGE_SIZE; n++) {
			rows.add(chapter(comic, n));
		}
		return Accounts.envelope("SUCCESS", "", Json.obj("chapters", rows,
				"totalPages", String.valueOf(Data.pages(count, Data.PAGE_SIZE)), "updateTime", comic.get("updated"),
				"lattestChapter", count == 0 ? null : chapter(comic, count)));
	}

	/** One page of a category's comics, newest update first. */
	static Object category(String id, Req r) {
		List all = Data.sortedDesc(Data.where(Data.list(Data.comics, "comics"), "cat", id), "updated");
		List rows = new ArrayList();
		List part = Data.page(all, r.page(), Data.PAGE_SIZE);
		for (int i = 0; i < part.size(); i++) {
			rows.add(brief((Map) part.get(i)));
		}
		return Accounts.envelope("SUCCESS", "", Json.obj("comics", rows, "page", r.page(),
				"totalPages", Data.pages(all.size(), Data.PAGE_SIZE)));
	}
}
