package com.chick.read.bookserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the book server's client settings: the start data (request paths, search words,
 * start pictures), start pages of the channel, server and app configuration, skins, popups, ad
 * configuration (plain: no ads are shown), the shelf's slide menu and its apps' packages, the reading summary and the
 * cloud shelf.
 */
final class Setup {

	private Setup() {
	}

	static Object funid(int funid, Req r) {
		Map s = Data.store;
		switch (funid) {
		case -1:
			return init();
		case 4491:
			return startPages();
		case 4529:
			// the user's auto-buy of paid chapters, "1" on (SettingLoadCallback); 4023 cancels it
			Map me = Accounts.user(r);
			return Json.obj("type", 20045, "content", String.valueOf(me == null ? 0 : Data.num(me, "autobuy")));
		case 4562:
			return Json.obj("type", 30001, "status", 1,
					"content", Data.map(s, "settings").get(r.param("key", "notice")),
					"message", Data.map(s, "settings").get("notice"));
		case 4563:
			return Data.map(s, "config");
		case 4013:
			return Data.map(s, "version");
		case 100:
			return sysConfig(r);
		case 4621:
			return skins(r);
		case 4576:
		case 4495:
			return apps(funid);
		case 4557:
			return readSummary(r);
		case 4458:
			return cloudShelf(r, funid);
		case 4456:
			return cloudUpdates(r);
		case 4459:
			return cloudUpload(r);
		case 4646:
			return consumption(r);
		default:
			return null;
		}
	}

	static Object rest(Req r) {
		if (r.path.startsWith("/skin/")) {
			return skinPackage(r);
		}
		if (r.path.startsWith("/apps/")) {
			return appPackage(r);
		}
		if (r.path.startsWith("/v1/popupwin")) {
			List rows = new ArrayList();
			List popups = Data.list(Data.store, "popups");
			for (int i = 0; i < popups.size(); i++) {
				if ("timer".equals(Data.str((Map) popups.get(i), "place"))) {
					rows.add(popupJson((Map) popups.get(i)));
				}
			}
			return Accounts.envelope("SUCCESS", "", rows);
		}
		if (r.path.startsWith("/v1/adv/")) {
			Map ads = Data.map(Data.store, "ads");
			List positions = new ArrayList();
			List names = Data.list(ads, "positions");
			for (int i = 0; i < names.size(); i++) {
				positions.add(Json.obj("advPos", names.get(i), "show", Boolean.FALSE));
			}
			// every advertiser asked for (AdvertiserConfig reads "advertisersConfig"): switched off
			List switches = new ArrayList();
			Object asked = Json.parse(r.param("data", "{}"));
			List advertisers = asked instanceof Map ? Data.list((Map) asked, "advertisers") : new ArrayList();
			for (int i = 0; i < advertisers.size(); i++) {
				switches.add(Json.obj("advertiser", advertisers.get(i), "turnOn", Boolean.FALSE,
						"showFrequency", Integer.valueOf(0), "maxShowTimes", Integer.valueOf(0)));
			}
			Map reply = Accounts.envelope("SUCCESS", "", Json.obj("enabled", Boolean.FALSE, "positions", positions));
			reply.put("advertisersConfig", switches);
			reply.put("bookFree", Boolean.FALSE);
			return reply;
		}
		return null;
	}

	static Object init() {
		Map init = Data.map(Data.store, "init");
		List items = new ArrayList();
		List pics = Data.list(init, "startpictures");
		for (int i = 0; i < pics.size(); i++) {
			items.add(Json.obj("value", Data.imageUrl(pics.get(i).toString())));
		}
		List words = new ArrayList();
		List top = Data.sortedDesc(Store.visible(), "reads");
		for (int i = 0; i < 5 && i < top.size(); i++) {
			words.add(((Map) top.get(i)).get("name"));
		}
		return Json.obj("type", 20041, "serverurls", init.get("serverurls"),
				"srchutime", Data.str((Map) Data.sortedDesc(Store.visible(), "updated").get(0), "updated"),
				"srchwords", words, "updatecycle", init.get("updatecycle"),
				"superrecomtext", init.get("superrecomtext"),
				"startlogo", Json.obj("starttime", init.get("logostart"), "endtime", init.get("logoend"),
						"imgversion", init.get("logoversion"), "items", items));
	}

	static Object startPages() {
		List rows = new ArrayList();
		List pages = Data.list(Data.store, "startpages");
		for (int i = 0; i < pages.size(); i++) {
			rows.add(Json.obj("imageurl", Data.imageUrl(pages.get(i).toString())));
		}
		return Json.obj("type", 20028, "funid", 4491, "version", pages.size(), "curtime", State.now(), "datalist", rows);
	}

	/** One system setting by key (tname SysConfigInfo, sysConfigInfoKey). */
	static Object sysConfig(Req r) {
		Map sys = Data.map(Data.store, "sysconfig");
		String key = r.param("sysConfigInfoKey", "");
		return Json.obj("code", Integer.valueOf(sys.containsKey(key) ? 0 : 1), "value", Data.str(sys, key));
	}

	/** The skin list (raw JSON array, as SkinListParser reads it): each skin's package and its MD5. */
	static Object skins(Req r) {
		List rows = new ArrayList();
		List skins = Data.list(Data.store, "skins");
		for (int i = 0; i < skins.size(); i++) {
			Map k = (Map) skins.get(i);
			String file = "skin" + k.get("id") + ".zip";
			rows.add(Json.obj("id", k.get("id"), "name", k.get("name"), "iconUrl", Data.imageUrl(Data.str(k, "image")),
					"fileName", file, "md5", md5(skinZip(k)), "downloadUrl", BookServer.baseUrl() + "/skin/" + file,
					"color", k.get("color"), "price", k.get("price")));
		}
		return rows;
	}

	/**
	 * /skin/skinN.zip: the package of skin N (a folder skinN holding color.txt, its theme colour);
	 * a skin that costs answers unpaid (HTTP 402).
	 */
	static Object skinPackage(Req r) {
		String file = r.path.substring("/skin/".length());
		List skins = Data.list(Data.store, "skins");
		for (int i = 0; i < skins.size(); i++) {
			Map k = (Map) skins.get(i);
			if (file.equals("skin" + k.get("id") + ".zip")) {
				if (Data.num(k, "price") > 0) {
					return new BookServer.Raw(402, "text/plain; charset=utf-8", "未付款".getBytes(Data.UTF8));
				}
				return new BookServer.Raw(200, "application/zip", skinZip(k));
			}
		}
		return BookServer.notFound(r.path);
	}

	static byte[] skinZip(Map k) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			ZipEntry entry = new ZipEntry("skin" + k.get("id") + "/color.txt");
			entry.setTime(SKIN_TIME);
			zip.putNextEntry(entry);
			zip.write((Data.str(k, "color") + "\n").getBytes(Data.UTF8));
			zip.closeEntry();
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A fixed entry time, so a package's bytes (and MD5) are the same every time. */
	private static final long SKIN_TIME = 946684800000L;

	static String md5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", Integer.valueOf(digest[i] & 0xff)));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** /apps/N.apk: the package of app N of the menu's or the recommended apps (a zip naming the app); 404 for another. */
	static Object appPackage(Req r) {
		List apps = new ArrayList(Data.list(Data.store, "apps"));
		apps.addAll(Data.list(Data.store, "recommends"));
		for (int i = 0; i < apps.size(); i++) {
			Map a = (Map) apps.get(i);
			if (r.path.equals("/apps/" + a.get("id") + ".apk")) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					ZipOutputStream zip = new ZipOutputStream(bytes);
					zip.putNextEntry(new ZipEntry("assets/name.txt"));
					zip.write((Data.str(a, "name") + "\n").getBytes(Data.UTF8));
					zip.closeEntry();
					zip.close();
					return new BookServer.Raw(200, "application/vnd.android.package-archive", bytes.toByteArray());
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return BookServer.notFound(r.path);
	}

	/** A popup (PopupWindowInfo): the two buttons' labels and actions are each joined by '#'. */
	static Map popupJson(Map p) {
		return Json.obj("popUpWinId", p.get("id"), "title", p.get("title"),
				"buttonText", Data.str(p, "buttons").replace('|', '#'),
				"buttonAction", Data.str(p, "actions").replace('|', '#'), "image", Data.imageUrl(Data.str(p, "image")),
				"imageAction", p.get("link"));
	}

	/** The slide menu's entries (4576) or the recommended apps (4495), as a SoftList. */
	static Object apps(int funid) {
		List apps = Data.list(Data.store, funid == 4495 ? "recommends" : "apps");
		List rows = new ArrayList();
		for (int i = 0; i < apps.size(); i++) {
			Map a = (Map) apps.get(i);
			rows.add(Json.obj("appid", a.get("id"), "name", a.get("name"), "title", a.get("name"),
					"packagename", a.get("package"), "downloadurl", BookServer.baseUrl() + "/apps/" + a.get("id") + ".apk",
					"iconurl", Data.imageUrl(Data.str(a, "icon")), "imgsrc", Data.imageUrl(Data.str(a, "icon")),
					"reward", a.get("reward"), "state", 0, "updatetime", a.get("updated"), "url", a.get("link")));
		}
		return Json.obj("type", 20015, "title", "应用推荐", "total", rows.size(), "intro", "下载应用得奖励",
				"totalpage", 1, "currentpage", 1, "updatetime", State.now(), "softlist", rows);
	}

	/**
	 * The user's reading summary (raw JSON): share of users with a lower score ("win", percent),
	 * books read, reviews written, minutes and days of reading, favourite time, last reading
	 * (yyyyMMddHHmmss), words read ("readcount") and the categories of the books read, most read
	 * first, as c1..c5 {name, value = percent of the books}.
	 */
	static Object readSummary(Req r) {
		Map u = Accounts.user(r);
		Map me = u == null ? Json.obj() : u;
		List read = Data.list(me, "read");
		List users = Accounts.users();
		int lower = 0;
		for (int i = 0; i < users.size(); i++) {
			if (Data.num((Map) users.get(i), "score") < Data.num(me, "score")) {
				lower++;
			}
		}
		int reviews = 0;
		int words = 0;
		Map perCategory = new LinkedHashMap();
		for (int i = 0; i < read.size(); i++) {
			Map b = Data.book(((Number) read.get(i)).intValue());
			words += Blocks.words(b);
			String name = Data.str(Data.first(Data.list(Data.store, "mids"), "id", b.get("cat")), "name");
			Integer n = (Integer) perCategory.get(name);
			perCategory.put(name, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
		}
		for (int i = 0; u != null && i < Data.books.size(); i++) {
			List comments = State.comments(Data.num((Map) Data.books.get(i), "id"));
			for (int k = 0; k < comments.size(); k++) {
				if (Data.str(u, "userid").equals(Data.str((Map) comments.get(k), "user"))) {
					reviews++;
				}
			}
		}
		Map reply = Json.obj("win", Integer.valueOf(users.size() > 1 ? lower * 100 / (users.size() - 1) : 0),
				"readed", read.size(), "review", Integer.valueOf(reviews), "readtime", Integer.valueOf(Data.num(me, "readminutes")),
				"readday", Integer.valueOf(Data.num(me, "readdays")), "lovetime", Data.str(me, "lovetime"),
				"lastopentime", Data.str(me, "lastread"), "readcount", Integer.valueOf(words));
		List names = new ArrayList(perCategory.keySet());
		for (int c = 1; c <= 5 && !names.isEmpty(); c++) {
			String best = (String) names.get(0);
			for (int i = 1; i < names.size(); i++) {
				if (((Integer) perCategory.get(names.get(i))).intValue() > ((Integer) perCategory.get(best)).intValue()) {
					best = (String) names.get(i);
				}
			}
			names.remove(best);
			reply.put("c" + c, Json.obj("name", best,
					"value", Integer.valueOf(((Integer) perCategory.get(best)).intValue() * 100 / read.size())));
		}
		return reply;
	}

	/** The user's cloud shelf (BookBagList): the books the user has read. */
	static Object cloudShelf(Req r, int funid) {
		Map u = Accounts.user(r);
		List read = Data.list(u == null ? Json.obj() : u, "read");
		List rows = new ArrayList();
		for (int i = 0; i < read.size(); i++) {
			Map b = Data.book(((Number) read.get(i)).intValue());
			rows.add(Json.obj("bookid", b.get("id"), "name", b.get("name"), "author", b.get("author"),
					"cover", Data.imageUrl(Data.str(b, "cover")), "path", "", "updatetime", b.get("updated")));
		}
		return Json.obj("type", 20017, "funid", funid, "total", rows.size(), "totalpage", 1, "currentpage", 1,
				"datalist", rows);
	}

	/**
	 * The net books a shelf uploads (datas: [{bookid, updatetime, pid, fwi}]) join the user's cloud
	 * shelf for the run.
	 */
	static Object cloudUpload(Req r) {
		Map u = Accounts.user(r);
		Object datas = Json.parse(r.param("datas", "[]"));
		int added = 0;
		if (u != null && datas instanceof List) {
			List read = Data.list(u, "read");
			if (!u.containsKey("read")) {
				u.put("read", read);
			}
			for (int i = 0; i < ((List) datas).size(); i++) {
				Object id = ((List) datas).get(i) instanceof Map ? ((Map) ((List) datas).get(i)).get("bookid") : null;
				String text = id == null ? "" : id.toString();
				if (text.matches("\\d+") && Data.book(Integer.parseInt(text)) != null
						&& !read.contains(Long.valueOf(text))) {
					read.add(Long.valueOf(text));
					added++;
				}
			}
		}
		return Json.obj("type", 30001, "status", 1, "message", "上传" + added + "本");
	}

	/** Content versions of the shelf's books (chapter counts). */
	static Object cloudUpdates(Req r) {
		List rows = new ArrayList();
		String[] ids = r.param("bookids", "").split(",");
		for (int i = 0; i < ids.length; i++) {
			Map b = ids[i].matches("\\d+") ? Data.book(Integer.parseInt(ids[i])) : null;
			if (b != null) {
				rows.add(Json.obj("bookid", b.get("id"), "version", Integer.valueOf(Data.list(b, "chapters").size())));
			}
		}
		return Json.obj("type", 20047, "updates", rows);
	}

	/**
	 * 4646 (raw JSON, read by ChapterListLoader): page pn of the user's purchases in the partner store
	 * (CMRead), newest first: {"totalp":pages,"list":[{ggid,price (fen),bookname,menuname (the chapter),
	 * addtime (yyyy/MM/dd HH:mm:ss),version,flag}]}.
	 */
	static Object consumption(Req r) {
		Map u = Accounts.user(r);
		List mine = u == null ? new ArrayList() : Data.where(Data.list(Data.users, "cmrpurchases"), "user", Data.str(u, "userid"));
		List all = Data.sortedDesc(mine, "time");
		List rows = new ArrayList();
		List page = Data.page(all, r.page(), Data.PAGE_SIZE);
		for (int i = 0; i < page.size(); i++) {
			Map m = (Map) page.get(i);
			rows.add(Json.obj("ggid", Integer.valueOf(Data.str(u, "gg")), "price", String.valueOf(Data.num(m, "price")),
					"bookname", m.get("book"), "menuname", m.get("chapter"), "addtime", Data.str(m, "time").replace('-', '/'),
					"version", "1", "flag", 1));
		}
		return Json.obj("totalp", Data.pages(all.size(), Data.PAGE_SIZE), "list", rows);
	}
}
