/*
 * Answers comment, agreement, tip, feedback, vote and discussion-topic requests, by function id or
 * by a /v1/question/ or /v1/topic/ path; an unknown id or path gives null. Comments, votes and
 * feedback are held in State and changed under a lock on State.class, State.feedback or
 * State.votes. Comment lists are copied, reversed so the newest come first, and paged through
 * Data.page. A user agrees with a comment, or votes on a question, only once: this is tracked
 * through each comment's agreedBy set and through State.voters.
 */
package com.chick.read.bookserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the book server's community service: book comments (hot and newest lists, replies,
 * posting, agreeing), the old comment list, tips ("rewards") of a book, feedback, discussion topics
 * with their comments and praises, and vote questions. Posts are kept for the run.
 */
final class Talk {

	private Talk() {
	}

	static Object funid(int funid, Req r) {
		switch (funid) {
		case 4573:
			return commentPage(r);
		case 4572:
		case 4019:
			return post(r);
		case 4574:
			return agree(r);
		case 4020:
			return oldCommentList(r);
		case 4643:
			return tips(r);
		case 4025:
			return feedback(r);
		default:
			return null;
		}
	}

	static Object rest(Req r) {
		if (r.path.startsWith("/v1/question/")) {
			return question(r);
		}
		if (r.path.startsWith("/v1/topic/")) {
			return topic(r);
		}
		return null;
	}

	static Map userOf(String userId) {
		Map u = Data.first(Accounts.users(), "userid", userId);
		return u != null ? u : Json.obj("nickname", "游客", "score", Long.valueOf(0), "avatar", "a1");
	}

	/** A comment as the app's Comment reads it, for the user asking (agreestate 1 = may agree). */
	static Map commentJson(Map c, String asker) {
		Map u = userOf(Data.str(c, "user"));
		boolean agreed = ((Set) c.get("agreedBy")).contains(asker);
		return Json.obj("commendkey", c.get("key"), "commentid", String.valueOf(c.get("key")),
				"username", u.get("nickname"), "content", c.get("content"), "date", c.get("date"),
				"level", Data.str(Accounts.levelOf(Data.num(u, "score")), "name"),
				"headurl", Data.imageUrl(Data.str(u, "avatar")), "agreecount", c.get("agrees"),
				"agreestate", Integer.valueOf(agreed ? 0 : 1),
				"replycount", Integer.valueOf(((List) c.get("replies")).size()), "score", Integer.valueOf(0));
	}

	/**
	 * Comments of a book (commentlisttype 1: hot ones on page 1 and the newest, 10 a page) or the
	 * replies of comment commendkey (type 2).
	 */
	static Object commentPage(Req r) {
		int bookId = r.intParam("bookid", 0);
		String asker = Accounts.userId(r);
		List source;
		long parent = Long.parseLong(r.param("commendkey", "0").replaceAll("\\D", "0"));
		synchronized (State.class) {
			if (r.intParam("commentlisttype", 1) == 2) {
				Map c = State.findComment(parent);
				source = c == null ? new ArrayList() : new ArrayList((List) c.get("replies"));
			} else {
				source = new ArrayList(State.comments(bookId));
			}
		}
		Collections.reverse(source);
		int pn = r.page();
		List page = Data.page(source, pn, Data.PAGE_SIZE);
		List rows = new ArrayList();
		for (int i = 0; i < page.size(); i++) {
			rows.add(commentJson((Map) page.get(i), asker));
		}
		List hot = new ArrayList();
		if (pn == 1 && r.intParam("commentlisttype", 1) == 1) {
			List byAgree = Data.sortedDesc(source, "agrees");
			for (int i = 0; i < byAgree.size() && hot.size() < 3; i++) {
				if (Data.num((Map) byAgree.get(i), "agrees") > 0) {
					hot.add(commentJson((Map) byAgree.get(i), asker));
				}
			}
		}
		long last = page.isEmpty() ? 0 : ((Long) ((Map) page.get(page.size() - 1)).get("key")).longValue();
		return Json.obj("type", 20038, "href", Data.link(4573, "bookid=" + bookId + "&pn=" + pn), "bookid", bookId,
				"total", source.size(), "currentpage", page.isEmpty() ? 0 : pn, "lcommentkey", Long.valueOf(last),
				"commentnewlist", Integer.valueOf(rows.size()), "hotcommentlist", hot, "commentlist", rows);
	}

	/** Posts a comment (or, with commendkey, a reply); code 1 = posted. */
	static Object post(Req r) {
		String text = r.param("cont", "").trim();
		try {
			text = java.net.URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			// the text was not encoded a second time
		}
		int bookId = r.intParam("bookid", 0);
		if (text.length() == 0) {
			return Json.obj("code", 0, "message", "内容不能为空");
		}
		if (Data.book(bookId) == null) {
			return Json.obj("code", 0, "message", "没有这本书");
		}
		Map comment = State.newComment(Accounts.userId(r), text, State.now());
		synchronized (State.class) {
			long parent = Long.parseLong(r.param("commendkey", "0").replaceAll("\\D", "0"));
			if (parent != 0) {
				Map c = State.findComment(parent);
				if (c == null) {
					return Json.obj("code", 0, "message", "评论已不存在");
				}
				((List) c.get("replies")).add(comment);
				return Json.obj("code", 1, "message", "回复成功");
			}
			State.comments(bookId).add(comment);
		}
		return Json.obj("code", 1, "message", "评论成功");
	}

	/** Agrees with a comment once per user; code 1 = counted, 0 = refused. */
	static Object agree(Req r) {
		long key = Long.parseLong(r.param("commendkey", "0").replaceAll("\\D", "0"));
		synchronized (State.class) {
			Map c = State.findComment(key);
			if (c == null) {
				return Json.obj("code", 0, "commendkey", Long.valueOf(key), "message", "评论已不存在");
			}
			if (!((Set) c.get("agreedBy")).add(Accounts.userId(r))) {
				return Json.obj("code", 0, "commendkey", Long.valueOf(key), "message", "已经赞过了");
			}
			c.put("agrees", Long.valueOf(Data.num(c, "agrees") + 1));
		}
		return Json.obj("code", 1, "commendkey", Long.valueOf(key), "message", "点赞成功");
	}

	/** The book's comments as CommentList (20003). */
	static Object oldCommentList(Req r) {
		int bookId = r.intParam("bookid", 0);
		Map b = Data.book(bookId);
		List source = new ArrayList(State.comments(bookId));
		Collections.reverse(source);
		int pn = r.page();
		List page = Data.page(source, pn, Data.PAGE_SIZE);
		List rows = new ArrayList();
		for (int i = 0; i < page.size(); i++) {
			Map c = (Map) page.get(i);
			rows.add(Json.obj("commentid", String.valueOf(c.get("key")), "username", userOf(Data.str(c, "user")).get("nickname"),
					"content", c.get("content"), "time", c.get("date")));
		}
		return Json.obj("type", 20003, "href", Data.link(4020, "bookid=" + bookId + "&pn=" + pn), "bookid", bookId,
				"bookname", b == null ? "" : b.get("name"), "title", "书评", "total", source.size(),
				"totalpage", Data.pages(source.size(), Data.PAGE_SIZE), "currentpage", page.isEmpty() ? 0 : pn,
				"commentlist", rows);
	}

	/** Tips given to a book's author: the biggest and the latest. */
	static Object tips(Req r) {
		List all = Data.where(Data.list(Data.talk, "tips"), "book", Long.valueOf(r.intParam("bookid", 0)));
		List top = new ArrayList();
		List byMoney = Data.sortedDesc(all, "money");
		for (int i = 0; i < byMoney.size() && i < 3; i++) {
			top.add(tipJson((Map) byMoney.get(i)));
		}
		List last = new ArrayList();
		List byTime = Data.sortedDesc(all, "time");
		for (int i = 0; i < byTime.size() && i < 5; i++) {
			last.add(tipJson((Map) byTime.get(i)));
		}
		return Json.obj("rewardcount", all.size(), "top", top, "last", last);
	}

	static Map tipJson(Map t) {
		Map u = userOf(Data.str(t, "user"));
		return Json.obj("ggid", u.get("userid"), "username", u.get("nickname"), "givemoney", t.get("money"),
				"timetip", t.get("time"));
	}

	static Object feedback(Req r) {
		String text = r.param("cont", "").trim();
		if (text.length() == 0) {
			return Json.obj("type", 30001, "status", 0, "message", "反馈内容不能为空");
		}
		String user = Accounts.userId(r);
		synchronized (State.feedback) {
			// status 1 = the same user sent this text before (the app then asks for a changed text)
			for (int i = 0; i < State.feedback.size(); i++) {
				Map f = (Map) State.feedback.get(i);
				if (user.equals(f.get("user")) && text.equals(f.get("content"))) {
					return Json.obj("type", 30001, "status", 1, "message", "您已提交过相同的反馈，请修改后再提交");
				}
			}
			State.feedback.add(Json.obj("user", user, "content", text, "contact", r.param("contact", "")));
			return Json.obj("type", 30001, "status", 0, "message", "感谢反馈，第" + State.feedback.size() + "条已收到");
		}
	}

	// ---- REST: questions and topics

	/** GET /v1/question/{id}: the votes; POST /v1/question/{id}/vote: choices[] once per user. */
	static Object question(Req r) {
		String rest = r.path.substring("/v1/question/".length());
		boolean vote = rest.endsWith("/vote");
		int id;
		try {
			id = Integer.parseInt(vote ? rest.substring(0, rest.length() - 5) : rest);
		} catch (NumberFormatException e) {
			return BookServer.notFound(r.path);
		}
		Map q = Data.first(Data.list(Data.talk, "questions"), "id", Long.valueOf(id));
		if (q == null) {
			return BookServer.notFound(r.path);
		}
		String voter = id + "/" + Accounts.userId(r);
		synchronized (State.votes) {
			List counts = (List) State.votes.get(Long.valueOf(id));
			if (vote) {
				if (State.voters.contains(voter)) {
					return Json.obj("code", 2, "data", Json.obj("notice", "您已经投过票了"));
				}
				String choices = r.param("choices", "");
				String data = r.param("data", "");
				if (choices.length() == 0 && data.startsWith("{")) {
					Object inner = ((Map) Json.parse(data)).get("choices");
					choices = inner instanceof List ? Json.write(inner) : "";
				}
				List picked = choices.startsWith("[") ? (List) Json.parse(choices) : new ArrayList();
				if (picked.isEmpty()) {
					return Json.obj("code", 1, "data", Json.obj("notice", "请选择选项"));
				}
				for (int i = 0; i < picked.size(); i++) {
					int option = Integer.parseInt(picked.get(i).toString()) - 1;
					if (option >= 0 && option < counts.size()) {
						counts.set(option, Long.valueOf(((Number) counts.get(option)).longValue() + 1));
					}
				}
				State.voters.add(voter);
				return Json.obj("code", 0, "data", Json.obj("notice", "投票成功"));
			}
			List options = new ArrayList();
			List texts = Data.list(q, "options");
			long total = 0;
			for (int i = 0; i < texts.size(); i++) {
				total += ((Number) counts.get(i)).longValue();
				options.add(Json.obj("id", String.valueOf(i + 1), "text", texts.get(i), "count", counts.get(i)));
			}
			Map info = Json.obj("total", Long.valueOf(total), "single", q.get("single"),
					"voted", Boolean.valueOf(State.voters.contains(voter)), "options", options);
			return Json.obj("code", 0, "error", Json.obj("errorCode", "SUCCESS", "errorMsg", ""), "data", Json.write(info));
		}
	}

	/**
	 * /v1/topic/android/{id}: a discussion topic; /v1/topic/{id}/comment: its comments (GET,
	 * page/size) or a new one (POST); /v1/topic/{id}/comment/praise/{cid}: a praise;
	 * /v1/topic/comment/notify: comments of the user's and replies to them.
	 */
	static Object topic(Req r) {
		String[] parts = r.path.substring("/v1/topic/".length()).split("/");
		String asker = Accounts.userId(r);
		if (parts[0].equals("comment") && parts.length > 1 && parts[1].equals("notify")) {
			List mine = new ArrayList();
			List replies = new ArrayList();
			Object[] keys = State.topicComments.keySet().toArray();
			for (int k = 0; k < keys.length; k++) {
				List list = State.topicComments(((Integer) keys[k]).intValue());
				for (int i = 0; i < list.size(); i++) {
					Map c = (Map) list.get(i);
					if (asker.equals(c.get("user"))) {
						mine.add(topicComment(c, ((Integer) keys[k]).intValue()));
					} else if (c.containsKey("replyTo") && asker.equals(((Map) c.get("replyTo")).get("user"))) {
						replies.add(topicComment(c, ((Integer) keys[k]).intValue()));
					}
				}
			}
			return Accounts.envelope("SUCCESS", "", Json.obj("commentUserPost", mine, "commentReplyToUser", replies,
					"timeOfLastNotifyComment", State.now()));
		}
		if (parts[0].equals("android") && parts.length > 1) {
			Map t = Data.first(Data.list(Data.talk, "topics"), "id", Long.valueOf(parts[1]));
			if (t == null) {
				return BookServer.notFound(r.path);
			}
			return Accounts.envelope("SUCCESS", "", Json.obj("id", t.get("id"), "title", t.get("title"),
					"content", t.get("content"), "image", Data.imageUrl(Data.str(t, "image")),
					"commentCount", Integer.valueOf(State.topicComments(Data.num(t, "id")).size()),
					"pageInfo", Json.obj("pages", topicPages(t))));
		}
		int id;
		try {
			id = Integer.parseInt(parts[0]);
		} catch (NumberFormatException e) {
			return BookServer.notFound(r.path);
		}
		List list = State.topicComments(id);
		synchronized (State.class) {
			if (parts.length >= 4 && parts[2].equals("praise")) {
				Map c = Data.first(list, "key", Long.valueOf(parts[3]));
				if (c == null) {
					return Accounts.envelope("NOT_FOUND", "评论已不存在", null);
				}
				if (!((Set) c.get("agreedBy")).add(asker)) {
					return Accounts.envelope("PRAISED", "已经赞过了", null);
				}
				c.put("agrees", Long.valueOf(Data.num(c, "agrees") + 1));
				return Accounts.envelope("SUCCESS", "", Json.obj("praise", c.get("agrees")));
			}
			if (r.method.equals("POST")) {
				String text = r.param("content", "").trim();
				if (text.length() == 0) {
					return Accounts.envelope("EMPTY", "内容不能为空", null);
				}
				Map c = State.newComment(asker, text, State.now());
				String replyTo = r.param("replyCommentId", "");
				if (replyTo.length() > 0) {
					Map to = Data.first(list, "key", Long.valueOf(replyTo.replaceAll("\\D", "0")));
					if (to != null) {
						c.put("replyTo", to);
					}
				}
				list.add(c);
				return Accounts.envelope("SUCCESS", "", topicComment(c, id));
			}
			// pages counted from 0 (TopicActivity and the topic page's script ask for 0 first); a page
			// with no comment is HTTP 204, the "no content" the app shows as such
			List newest = new ArrayList(list);
			Collections.reverse(newest);
			int size = r.intParam("size", Data.PAGE_SIZE);
			int page = Math.max(0, r.intParam("page", 0));
			List part = Data.page(newest, page + 1, size);
			if (part.isEmpty()) {
				return new BookServer.Raw(204, "application/json; charset=utf-8", new byte[0]);
			}
			List rows = new ArrayList();
			for (int i = 0; i < part.size(); i++) {
				rows.add(topicComment((Map) part.get(i), id));
			}
			List hot = new ArrayList();
			List praised = Data.sortedDesc(list, "agrees");
			for (int i = 0; page == 0 && i < praised.size() && hot.size() < 3; i++) {
				if (Data.num((Map) praised.get(i), "agrees") >= 2) {
					hot.add(topicComment((Map) praised.get(i), id));
				}
			}
			return Accounts.envelope("SUCCESS", "", Json.obj("page", page, "size", size, "total", newest.size(),
					"maxPage", Data.pages(newest.size(), size), "hotComments", hot, "comments", rows));
		}
	}

	static Map topicComment(Map c, int topicId) {
		Map u = userOf(Data.str(c, "user"));
		Map reply = (Map) c.get("replyTo");
		return Json.obj("id", c.get("key"), "topicId", topicId, "userName", u.get("nickname"), "ggNum", u.get("gg"),
				"avatar", Data.imageUrl(Data.str(u, "avatar")), "content", c.get("content"), "time", c.get("date"),
				"praise", c.get("agrees"), "replyUserName", reply == null ? "" : userOf(Data.str(reply, "user")).get("nickname"),
				"replyContent", reply == null ? "" : reply.get("content"));
	}

	/** A topic's pages (picture and text): its "pages", else one page of its picture and content. */
	static List topicPages(Map t) {
		List pages = new ArrayList();
		List given = Data.list(t, "pages");
		for (int i = 0; i < given.size(); i++) {
			Map p = (Map) given.get(i);
			pages.add(Json.obj("image", Data.imageUrl(Data.str(p, "image")), "text", p.get("text")));
		}
		if (pages.isEmpty()) {
			pages.add(Json.obj("image", Data.imageUrl(Data.str(t, "image")), "text", t.get("content")));
		}
		return pages;
	}
}
