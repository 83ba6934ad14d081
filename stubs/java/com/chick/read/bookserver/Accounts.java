package com.chick.read.bookserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the book server's account service: device and password logins (checked against
 * users.json), account sync and binding info, the message center, daily sign-in with its history,
 * member levels and their rewards, avatars, recharge/consumption records and coupons. Recharges,
 * purchases and paid avatars answer unpaid.
 */
final class Accounts {

	private Accounts() {
	}

	static Object funid(int funid, Req r) {
		switch (funid) {
		case 4476:
			return deviceLogin(r);
		case 4478:
			return profile(r);
		case 4479:
			return bindInfo(r);
		case 4524:
			return accountSync(r);
		case 4490:
			return Json.obj("type", 20042, "count", Integer.valueOf(unfetched(r)));
		case 4457:
			return messagePage(r);
		case 4565:
			return sign(r);
		case 4567:
			return signHistory(r);
		case 4561:
		case 4560:
			return level(r, funid);
		case 4493:
			return exchangeOldScore(r);
		case 4023:
			return cancelAutoBuy(r);
		case 4487:
			return avatars(r);
		case 4488:
			return avatarChoice(r);
		case 4014:
			return records(r);
		case 4010:
			return purchase(r);
		default:
			return null;
		}
	}

	static Object rest(Req r) {
		if (r.path.equals("/user/register")) {
			return register(r);
		}
		if (r.path.startsWith("/smsApi/")) {
			return sms(r);
		}
		if (r.path.startsWith("/pay/")) {
			return pay(r);
		}
		if (r.path.startsWith("/v1/coupons/")) {
			return coupons(r);
		}
		return null;
	}

	// ---- users

	static List users() {
		return Data.list(Data.users, "users");
	}

	/** The user a request speaks for: by token, else userid, else gg; null for a guest. */
	static Map user(Req r) {
		String token = r.param("token", "");
		Object byToken = State.tokens.get(token);
		if (byToken != null) {
			return (Map) byToken;
		}
		Map u = Data.first(users(), "userid", r.param("userid", "-"));
		if (u == null) {
			u = Data.first(users(), "gg", r.param("gg", "-"));
		}
		return u;
	}

	static String userId(Req r) {
		Map u = user(r);
		return u == null ? "guest-" + r.param("imei", r.param("gg", "")) : Data.str(u, "userid");
	}

	static synchronized String issueToken(Map u) {
		String token = "tk" + Data.str(u, "userid") + "x" + (State.tokens.size() + 1);
		State.tokens.put(token, u);
		return token;
	}

	/** Level of a user's experience: the highest level whose minimum it reaches. */
	static Map levelOf(int score) {
		List levels = Data.list(Data.users, "levels");
		Map level = (Map) levels.get(0);
		for (int i = 0; i < levels.size(); i++) {
			if (score >= Data.num((Map) levels.get(i), "min")) {
				level = (Map) levels.get(i);
			}
		}
		return level;
	}

	/** A device logs in as the data's device account (the first user marked device). */
	static Object deviceLogin(Req r) {
		Map u = Data.first(users(), "device", Boolean.TRUE);
		return Json.obj("type", 20043, "gg", u.get("gg"), "userid", u.get("userid"),
				"nickname", u.get("nickname"), "level", Long.valueOf(Data.num(levelOf(Data.num(u, "score")), "id")),
				"token", issueToken(u));
	}

	/** 4478 (raw JSON, UserInfoManager): the request's user, or {} when nobody is signed in. */
	static Object profile(Req r) {
		Map u = user(r);
		if (u == null) {
			return Json.obj();
		}
		Map level = levelOf(Data.num(u, "score"));
		return Json.obj("userid", u.get("userid"), "gg", u.get("gg"), "username", u.get("account"),
				"nickname", u.get("nickname"), "avatarurl", Data.imageUrl(Data.str(u, "avatar")),
				"level", String.valueOf(Data.num(level, "id")), "levelname", level.get("name"),
				"experience", String.valueOf(Data.num(u, "score")), "guli", u.get("guli"), "balance", u.get("balance"));
	}

	static Object bindInfo(Req r) {
		Map u = user(r);
		boolean bound = u != null && Data.str(u, "phone").length() > 0;
		return Json.obj("type", 20053, "code", Integer.valueOf(bound ? 1 : 0), "bindinfo", bound ? u.get("phone") : "");
	}

	static Object accountSync(Req r) {
		Map u = user(r);
		if (u == null) {
			return Json.obj("type", 20044, "gg", "", "username", "", "password", "", "nickname", "");
		}
		return Json.obj("type", 20044, "gg", u.get("gg"), "username", u.get("account"),
				"password", u.get("password"), "nickname", u.get("nickname"));
	}

	/**
	 * Login (FT_USER_FRID 1201) checks account and password against the data's users; any other
	 * FRID registers the account unless it is taken. Status "200 ..." or "<code> <message>".
	 */
	static Object register(Req r) {
		String account = r.param("FT_USER_ACCOUNT", "");
		String password = r.param("FT_USER_PASS", "");
		Map u = Data.first(users(), "account", account);
		if (!"1201".equals(r.param("FT_USER_FRID", "1201"))) {
			if (u != null || account.length() == 0) {
				return Json.obj("type", 20049, "status", "409 账号已存在");
			}
			synchronized (Data.class) {
				u = Json.obj("userid", String.valueOf(20001 + users().size()), "gg", String.valueOf(880001 + users().size()),
						"account", account, "password", password, "nickname", account, "phone", r.param("FT_USER_CODE", ""),
						"score", Long.valueOf(0), "guli", Long.valueOf(0), "balance", Long.valueOf(0), "avatar", "a1");
				users().add(u);
			}
		} else if (u == null || !Data.str(u, "password").equals(password)) {
			return Json.obj("type", 20049, "status", "401 账号或密码错误");
		}
		String phone = Data.str(u, "phone");
		return Json.obj("type", 20049, "status", "200 " + Data.str(u, "nickname"),
				"user", Json.obj("gg", u.get("gg"), "phone", phone.length() > 0 ? phone : null, "nickname", u.get("nickname")),
				"token", issueToken(u), "sessionkey", "sk" + Data.str(u, "userid"));
	}

	/**
	 * SMS code send / check / bind: a code goes to an 11-digit phone (FT_USER_MOBILE); the check accepts the
	 * phone's last 6 digits (FT_USER_CHECKCODE) and, for the phone registration, signs the phone's account
	 * in with FT_USER_PASS (made on first use), as a login reply; the bind, by the same code, gives the user the phone.
	 */
	static Object sms(Req r) {
		String phone = r.param("FT_USER_MOBILE", r.param("FT_USER_CODE", r.param("phone", "")));
		boolean valid = phone.matches("1\\d{10}");
		if (r.path.endsWith("sms_bind")) {
			// binding checks the code as sms_check does; the phone is kept on the user
			Map u = user(r);
			boolean ok = valid && u != null && r.param("FT_USER_CHECKCODE", "").equals(phone.substring(5));
			if (ok) {
				u.put("phone", phone);
			}
			return Json.obj("type", 20050, "success", Boolean.valueOf(ok),
					"message", ok ? "已绑定" + phone : valid ? "验证码错误" : "手机号码不正确");
		}
		if (r.path.endsWith("sms_send")) {
			return Json.obj("type", 20050, "success", Boolean.valueOf(valid),
					"message", valid ? "验证码已发送至" + phone : "手机号码不正确");
		}
		if (r.path.endsWith("sms_check")) {
			String code = r.param("FT_USER_CHECKCODE", r.param("code", ""));
			if (!valid || !code.equals(phone.substring(5))) {
				return Json.obj("type", 20049, "status", "400 验证码错误");
			}
			// the phone is the account; the password given here becomes its password
			Map u = Data.first(users(), "account", phone);
			if (u != null) {
				u.put("password", r.param("FT_USER_PASS", ""));
			}
			r.params.put("FT_USER_ACCOUNT", phone);
			r.params.put("FT_USER_CODE", phone);
			r.params.put("FT_USER_FRID", u == null ? "phone" : "1201");
			return register(r);
		}
		return Json.obj("type", 20051, "status", valid ? "200 OK" : "{\"error\":\"手机号码不正确\"}");
	}

	/** Recharge amounts of the recharge page, in yuan (1 yuan = 100 guli). */
	static final int[] AMOUNTS = { 10, 30, 50, 100 };

	/**
	 * Payment pages: nothing is ever paid here. /pay/recharge is the recharge page (the user by
	 * p_userid): each amount offers Alipay (the link the app intercepts, http://norrobex/alipay?...)
	 * and WeChat (the page script's ggbookcontact.WxPay); /pay/alipay answers an Alipay order for
	 * p_orderid/orderAmount, one ASCII line ended by CR LF (the Alipay stand-in never pays it).
	 */
	static Object pay(Req r) {
		if (r.path.equals("/pay/alipay")) {
			String order = "partner=\"norrobex\"&out_trade_no=\"" + r.param("p_orderid", "") + "\"&subject=\"guli\"&total_fee=\""
					+ r.intParam("orderAmount", 0) + "\"\r\n";
			return new BookServer.Raw(200, "text/plain; charset=utf-8", order.getBytes(Data.UTF8));
		}
		Map u = Data.first(users(), "userid", r.param("p_userid", "-"));
		String userId = u == null ? "guest" : Data.str(u, "userid");
		StringBuilder html = new StringBuilder("<html><head><title>充值</title></head><body><h3>充值谷粒</h3>");
		html.append("<p>账户：").append(u == null ? "未登录" : Data.str(u, "nickname")).append("　余额：")
				.append(u == null ? 0 : Data.num(u, "balance")).append("谷粒</p>");
		if (r.param("showtext", "").length() > 0) {
			html.append("<p>").append(r.param("showtext", "")).append("</p>");
		}
		html.append("<ul>");
		for (int i = 0; i < AMOUNTS.length; i++) {
			String orderId = "R" + userId + "-" + AMOUNTS[i];
			html.append("<li>").append(AMOUNTS[i]).append("元=").append(AMOUNTS[i] * 100).append("谷粒 ")
					.append("<a href=\"http://norrobex/alipay?chargeValue=").append(AMOUNTS[i]).append("&orderid=").append(orderId)
					.append("\">支付宝</a> <a href=\"javascript:ggbookcontact.WxPay('wx").append(orderId).append("','n")
					.append(AMOUNTS[i]).append("','Sign=WXPay','1700000000')\">微信支付</a></li>");
		}
		html.append("</ul><p>本次充值：未付款</p><a href=\"http://norrobex/back?mainPage\">返回</a></body></html>");
		return new BookServer.Raw(200, "text/html; charset=utf-8", html.toString().getBytes(Data.UTF8));
	}

	// ---- messages

	static List messages(Map u) {
		List all = Data.list(Data.users, "messages");
		List mine = new ArrayList();
		for (int i = 0; i < all.size(); i++) {
			Map m = (Map) all.get(i);
			if (!m.containsKey("user") || (u != null && Data.str(m, "user").equals(Data.str(u, "userid")))) {
				mine.add(m);
			}
		}
		return Data.sortedDesc(mine, "time");
	}

	/** How many of the user's messages no message page (4457) has brought the user yet. */
	static int unfetched(Req r) {
		List all = messages(user(r));
		int count = 0;
		for (int i = 0; i < all.size(); i++) {
			if (!State.fetched.contains(userId(r) + "/" + ((Map) all.get(i)).get("id"))) {
				count++;
			}
		}
		return count;
	}

	static Object messagePage(Req r) {
		List all = messages(user(r));
		int pn = r.page();
		List page = Data.page(all, pn, Data.PAGE_SIZE);
		List rows = new ArrayList();
		for (int i = 0; i < page.size(); i++) {
			Map m = (Map) page.get(i);
			State.fetched.add(userId(r) + "/" + m.get("id"));
			rows.add(Json.obj("msgid", m.get("id"), "title", m.get("title"), "time", m.get("time"),
					"content", m.get("content"), "imageurl", Data.imageUrl(Data.str(m, "image")),
					"actionurl", m.get("link")));
		}
		return Json.obj("type", 20040, "currentpage", page.isEmpty() ? 0 : pn,
				"totalpage", Data.pages(all.size(), Data.PAGE_SIZE), "msglist", rows);
	}

	// ---- sign-in

	/** Signs today (or re-signs a missed day of this month given as signinday) and answers the month. */
	static Object sign(Req r) {
		String userId = userId(r);
		Map days = State.signins(userId);
		String today = State.today();
		String day = r.param("signinday", "");
		int state;
		synchronized (days) {
			if (day.length() == 0) {
				state = days.containsKey(today) ? 2 : 0;
			} else if (days.containsKey(day) || day.compareTo(today) > 0 || !day.startsWith(today.substring(0, 8))) {
				state = 2;
			} else {
				days.put(day, "");
				state = 1;
			}
		}
		Calendar cal = Calendar.getInstance();
		int current = cal.get(Calendar.DAY_OF_MONTH);
		List signed = new ArrayList();
		List resignable = new ArrayList();
		for (int d = 1; d <= current; d++) {
			String date = today.substring(0, 8) + (d < 10 ? "0" : "") + d;
			if (days.containsKey(date)) {
				signed.add(Integer.valueOf(d));
			} else if (d < current) {
				resignable.add(Integer.valueOf(d));
			}
		}
		int run = 0;
		for (int d = current; d >= 1 && signed.contains(Integer.valueOf(d)); d--) {
			run++;
		}
		Map cfg = Data.map(Data.users, "sign");
		List rewards = Data.list(cfg, "rewards");
		// the run's reward, the first one for a missed day signed before today
		String reward = state == 1 ? (String) rewards.get(Math.max(1, Math.min(run, rewards.size())) - 1) : "";
		if (state == 1) {
			days.put(day, reward);
		}
		Map rec = Data.book(Data.num(cfg, "book"));
		List pops = new ArrayList();
		List popups = Data.list(Data.store, "popups");
		for (int i = 0; i < popups.size(); i++) {
			if ("sign".equals(Data.str((Map) popups.get(i), "place"))) {
				pops.add(Setup.popupJson((Map) popups.get(i)));
			}
		}
		Map u = user(r);
		return Json.obj("show", 1, "datestr", today, "currentday", current, "times", signed.size(),
				"continueday", run, "total", days.size(), "backday", resignable.size(), "state", state,
				"reward", reward, "resigntip", cfg.get("resigntip"), "bannerurl", Data.imageUrl(Data.str(cfg, "banner")),
				"bannerlocal", Data.link(4485, ""), "tips", cfg.get("tips"),
				"bindphone", Integer.valueOf(u != null && Data.str(u, "phone").length() > 0 ? 0 : 1), "torecharge", 0,
				"recBook", Json.write(Store.bookJson(rec)), "popInfo", Json.write(pops),
				"signed", signed, "resignable", resignable);
	}

	static Object signHistory(Req r) {
		Map given = State.signins(userId(r));
		List days = new ArrayList(given.keySet());
		java.util.Collections.sort(days, java.util.Collections.reverseOrder());
		int pn = r.page();
		List page = Data.page(days, pn, Data.PAGE_SIZE);
		List rows = new ArrayList();
		for (int i = 0; i < page.size(); i++) {
			rows.add(Json.obj("signtitle", "签到成功", "signtime", page.get(i),
					"signcontent", given.get(page.get(i))));
		}
		return Json.obj("type", 20036, "title", "签到记录", "totalpage", Data.pages(days.size(), Data.PAGE_SIZE),
				"currentpage", page.isEmpty() && pn > 1 ? 0 : pn, "signrecord", rows);
	}

	// ---- levels, avatars, records

	/** The user's level (4561); 4560 with receive claims the level's reward once. */
	static Object level(Req r, int funid) {
		Map u = user(r);
		int score = u == null ? 0 : Data.num(u, "score");
		Map level = levelOf(score);
		List levels = Data.list(Data.users, "levels");
		int index = levels.indexOf(level);
		Map next = index + 1 < levels.size() ? (Map) levels.get(index + 1) : level;
		String key = (u == null ? "" : Data.str(u, "userid")) + "/" + level.get("id");
		if (funid == 4560 && r.intParam("receive", 0) > 0 && u != null) {
			synchronized (State.claimed) {
				State.claimed.add(key);
			}
		}
		// the unclaimed reward's text; none once it is claimed
		String detail = "";
		List rewards = new ArrayList();
		if (u != null && !State.claimed.contains(key)) {
			detail = String.valueOf(level.get("reward"));
			rewards.add(Json.obj("value", level.get("reward"), "levelid", level.get("id")));
		}
		return Json.obj("type", 20035, "href", Data.link(4561, ""), "gg", u == null ? "" : u.get("gg"),
				"levelid", level.get("id"), "score", score, "oldscore", u == null ? 0 : Data.num(u, "oldscore"),
				"upscore", Data.num(next, "min"), "maxscore", Data.num((Map) levels.get(levels.size() - 1), "min"),
				"levelname", level.get("name"), "rewardsdetail", detail, "rewards", rewards);
	}

	/** 4493: the user's old points become as many guli, once. */
	static synchronized Object exchangeOldScore(Req r) {
		Map u = user(r);
		int old = u == null ? 0 : Data.num(u, "oldscore");
		if (old > 0) {
			u.put("guli", Long.valueOf(Data.num(u, "guli") + old));
			u.put("oldscore", Long.valueOf(0));
		}
		return Json.obj("type", 30001, "status", Integer.valueOf(old > 0 ? 1 : 0),
				"message", old > 0 ? old + "旧积分已兑换为" + old + "谷粒" : "没有可兑换的旧积分");
	}

	/** 4023: the user's auto-buy of paid chapters is cancelled for the run (4529 reports it). */
	static Object cancelAutoBuy(Req r) {
		Map u = user(r);
		if (u != null) {
			u.put("autobuy", Long.valueOf(0));
		}
		return Json.obj("type", 30001, "status", Integer.valueOf(u == null ? 0 : 1),
				"message", u == null ? "请先登录" : "已取消自动购买");
	}

	static Object avatars(Req r) {
		Map u = user(r);
		List all = Data.list(Data.users, "avatars");
		List rows = new ArrayList();
		for (int i = 0; i < all.size(); i++) {
			Map a = (Map) all.get(i);
			// in use: the user's avatar (its picture); owned: free or in use
			boolean inUse = u != null && Data.str(u, "avatar").equals(Data.str(a, "image"));
			boolean own = Data.num(a, "price") == 0 || inUse;
			rows.add(Json.obj("faceid", Long.valueOf(i + 1), "name", a.get("name"), "imageurl", Data.imageUrl(Data.str(a, "image")),
					"price", a.get("price"), "paytype", Integer.valueOf(Data.num(a, "price") == 0 ? 0 : 1),
					"buystatus", Integer.valueOf(own ? 1 : 0), "ownstatus", Integer.valueOf(inUse ? 1 : 0)));
		}
		return Json.obj("type", 20024, "funid", 4487, "datalist", rows);
	}

	/** Choosing a free avatar succeeds and becomes the user's avatar; buying one answers unpaid. */
	static Object avatarChoice(Req r) {
		List all = Data.list(Data.users, "avatars");
		int face = r.intParam("faceid", 0);
		Map a = face >= 1 && face <= all.size() ? (Map) all.get(face - 1) : null;
		boolean ok = a != null && Data.num(a, "price") == 0 && "1".equals(r.param("operatype", "1"));
		if (ok && user(r) != null) {
			user(r).put("avatar", a.get("image"));
		}
		return Json.obj("type", 30001, "status", Integer.valueOf(ok ? 1 : 0),
				"message", a == null ? "没有这个头像" : ok ? "头像已设置为" + a.get("name") : "未付款，头像未购买");
	}

	/**
	 * Records by dtype, newest first: 1 recharges ("date time money way"), 2 consumption ("date time
	 * book price"), 3 presented guli ("date|kind|count|valid until|state", state 1 unused, 2 used,
	 * 3 expired, 4 partly used).
	 */
	static Object records(Req r) {
		int dtype = r.intParam("dtype", 1);
		Map u = user(r);
		List rows = new ArrayList();
		List all = Data.sortedDesc(Data.list(Data.users, dtype == 1 ? "recharges" : dtype == 2 ? "consumption" : "presents"), "time");
		String today = State.today();
		for (int i = 0; i < all.size(); i++) {
			Map m = (Map) all.get(i);
			if (m.containsKey("user") && (u == null || !Data.str(m, "user").equals(Data.str(u, "userid")))) {
				continue;
			}
			if (dtype == 1) {
				rows.add(m.get("time") + " " + m.get("money") + "元 " + m.get("way"));
			} else if (dtype == 2) {
				rows.add(m.get("time") + " " + Data.str(Data.book(Data.num(m, "book")), "name") + " " + m.get("price"));
			} else {
				int used = Data.num(m, "used");
				int state = Data.str(m, "expire").compareTo(today) < 0 ? 3 : used >= Data.num(m, "count") ? 2 : used > 0 ? 4 : 1;
				rows.add(m.get("time") + "|" + m.get("kind") + "|" + m.get("count") + "|" + m.get("expire") + "|" + state);
			}
		}
		int pn = r.page();
		List page = Data.page(rows, pn, Data.PAGE_SIZE);
		return Json.obj("type", 20011, "href", Data.link(4014, "dtype=" + dtype + "&pn=" + pn), "title", "记录",
				"totalpage", Data.pages(rows.size(), Data.PAGE_SIZE), "currentpage", page.isEmpty() ? 0 : pn,
				"dtype", dtype, "recordlist", page);
	}

	// ---- buying paid chapters (never paid)

	/**
	 * What buying paid chapter `chapter` of book b offers the user (FeeInfo, the "feeinfo" of the
	 * 4009 reply): this chapter, the paid chapters from it on, the whole book (a chapter costs the
	 * book's price over its chapter count, at least 1 guli), the user's balance, and the coupons the
	 * user holds for the book (left out when none). feeurl's first parameter ("fee") is the one the
	 * app rewrites with an item's feeparams ("buy_<price>_<count>,discount_<factor>").
	 */
	static Map feeInfo(Req r, Map b, int chapter) {
		Map u = user(r);
		List chapters = Data.list(b, "chapters");
		int each = Math.max(1, Data.num(b, "price") / Math.max(1, chapters.size()));
		int rest = 0;
		for (int i = chapter - 1; i < chapters.size(); i++) {
			if (Data.num((Map) chapters.get(i), "fee") != 0) {
				rest++;
			}
		}
		List items = new ArrayList();
		items.add(feeItem("本章", each, b, chapter, 1));
		if (rest > 1) {
			items.add(feeItem("后" + rest + "章", each * rest, b, chapter, rest));
		}
		items.add(feeItem("全本", Math.max(1, Data.num(b, "price")), b, chapter, chapters.size()));
		Map info = Json.obj("chaptertitle", ((Map) chapters.get(chapter - 1)).get("t"),
				"balance", String.valueOf(u == null ? 0 : Data.num(u, "balance")),
				"feeurl", "/book60/auto?fee=&bookid=" + b.get("id") + "&chapterid=" + chapter,
				"freegeturl", "", "feeitems", items);
		List coupons = usableCoupons(userId(r), Data.num(b, "id"));
		if (!coupons.isEmpty()) {
			info.put("coupons", coupons);
			info.put("preferentialinfo", "本书有可用的优惠券");
		}
		return info;
	}

	static Map feeItem(String name, int price, Map b, int chapter, int count) {
		return Json.obj("name", name, "label", "", "originalprice", price, "price", price, "discount", 1,
				"feetype", 1, "feeparams", "buy_" + price + "_" + count + ",discount_1",
				"orderid", "F" + b.get("id") + "-" + chapter + "-" + count, "buycount", count);
	}

	/** The user's coupons (collected or given) for the book: not used, not expired. */
	static List usableCoupons(String userId, int bookId) {
		List result = new ArrayList();
		List all = Data.list(Data.users, "coupons");
		String today = State.today();
		for (int i = 0; i < all.size(); i++) {
			Map c = (Map) all.get(i);
			boolean held = State.collected(userId).contains(c.get("id")) || Boolean.TRUE.equals(c.get("seed"));
			if (held && !Boolean.TRUE.equals(c.get("used")) && Data.str(c, "expire").compareTo(today) >= 0
					&& Data.list(c, "books").contains(Long.valueOf(bookId))) {
				result.add(Json.obj("id", c.get("id"), "type", c.get("type"), "parvalue", c.get("parvalue"),
						"discount", c.get("discount")));
			}
		}
		return result;
	}

	/**
	 * 4010, buying chapters (the fee dialog's URL: bookid, chapterid, money, buycount, couponsId...):
	 * never paid. When the user's balance does not cover money, a recharge order (RechargeResponse,
	 * 20054: the yuan still missing, 1 yuan = 100 guli) for the recharge dialog; else StatusReply
	 * status 0 "未付款".
	 */
	static Object purchase(Req r) {
		Map b = Data.book(r.intParam("bookid", 0));
		if (b == null) {
			return BookServer.notFound("book " + r.param("bookid", ""));
		}
		Map u = user(r);
		int balance = u == null ? 0 : Data.num(u, "balance");
		int money = r.intParam("money", 0);
		if (money > balance) {
			int yuan = Math.max(1, (money - balance + 99) / 100);
			List items = new ArrayList();
			items.add(Json.obj("type", 10001, "text", "余额不足，请充值" + yuan + "元"));
			items.add(Json.obj("type", 10001, "text", "充值" + yuan + "元可得" + yuan * 100 + "谷粒"));
			return Json.obj("type", 20054, "items", items);
		}
		return Json.obj("type", 30001, "status", 0, "message", "购买未完成：未付款");
	}

	// ---- coupons (REST)

	static Object coupons(Req r) {
		String userId = userId(r);
		List all = Data.list(Data.users, "coupons");
		if (r.path.startsWith("/v1/coupons/collectReadTime")) {
			// the read-time popups (PopupWindowInfo type 1) that the reader's report brings
			List rows = new ArrayList();
			List popups = Data.list(Data.store, "popups");
			for (int i = 0; i < popups.size(); i++) {
				if ("readtime".equals(Data.str((Map) popups.get(i), "place"))) {
					Map row = Setup.popupJson((Map) popups.get(i));
					row.put("type", Integer.valueOf(1));
					rows.add(row);
				}
			}
			return envelope("SUCCESS", "", rows);
		}
		if (r.method.equals("POST")) {
			String id = r.path.substring("/v1/coupons/collection/".length());
			Map c = Data.first(all, "id", id);
			if (c == null) {
				return envelope("NOT_FOUND", "没有这张优惠券", new ArrayList());
			}
			if (!State.collected(userId).add(id)) {
				return envelope("COLLECTED", "已领取过", new ArrayList());
			}
			List books = new ArrayList();
			List ids = Data.list(c, "books");
			for (int i = 0; i < ids.size(); i++) {
				Map b = Data.book(((Number) ids.get(i)).intValue());
				books.add(Json.obj("bookId", b.get("id"), "bookName", b.get("name"), "bookCover", Data.imageUrl(Data.str(b, "cover"))));
			}
			return envelope("SUCCESS", "领取成功", books);
		}
		List unused = new ArrayList();
		List used = new ArrayList();
		List expired = new ArrayList();
		String today = State.today();
		for (int i = 0; i < all.size(); i++) {
			Map c = (Map) all.get(i);
			if (!State.collected(userId).contains(c.get("id")) && !Boolean.TRUE.equals(c.get("seed"))) {
				continue;
			}
			List books = new ArrayList();
			List ids = Data.list(c, "books");
			for (int k = 0; k < ids.size(); k++) {
				Map b = Data.book(((Number) ids.get(k)).intValue());
				books.add(Json.obj("bookId", b.get("id"), "bookName", b.get("name")));
			}
			Map row = Json.obj("couponsId", c.get("id"), "name", c.get("name"), "type", c.get("type"),
					"efficientTime", c.get("time"), "expireTime", c.get("expire"), "discount", c.get("discount"),
					"parValue", c.get("parvalue"), "couponsBooks", books);
			(Data.str(c, "expire").compareTo(today) < 0 ? expired : Boolean.TRUE.equals(c.get("used")) ? used : unused).add(row);
		}
		return envelope("SUCCESS", "", Json.obj("couponsDirection", Data.map(Data.users, "couponRules").get("text"),
				"unusedCoupons", unused, "usedCoupons", used, "expiredCoupons", expired));
	}

	static Map envelope(String code, String message, Object data) {
		return Json.obj("error", Json.obj("errorCode", code, "errorMsg", message), "data", data);
	}

	static String join(Iterator it) {
		StringBuilder sb = new StringBuilder();
		while (it.hasNext()) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(it.next());
		}
		return sb.toString();
	}
}
