package com.chick.read.bookserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the book server's stored posts, kept for the run: comments and replies of books
 * (seeded from talk.json), agrees, topic comments and praises, votes, feedback, sign-in days,
 * collected coupons, claimed level rewards, the messages each user has fetched and the tokens of logged-in users.
 */
final class State {

	static final Map bookComments = new HashMap();
	static final Map topicComments = new HashMap();
	static final Map votes = new HashMap();
	static final Set voters = new HashSet();
	static final List feedback = new ArrayList();
	static final Map signins = new HashMap();
	static final Map collected = new HashMap();
	static final Set claimed = new HashSet();
	static final Set fetched = java.util.Collections.synchronizedSet(new HashSet());
	static final Map tokens = new HashMap();
	static long nextKey = 1;

	private State() {
	}

	static synchronized void init() {
		List seed = Data.list(Data.talk, "comments");
		for (int i = 0; i < seed.size(); i++) {
			Map c = (Map) seed.get(i);
			Map comment = newComment(Data.str(c, "user"), Data.str(c, "content"), Data.str(c, "date"));
			comment.put("agrees", Long.valueOf(Data.num(c, "agrees")));
			List replies = Data.list(c, "replies");
			for (int j = 0; j < replies.size(); j++) {
				Map r = (Map) replies.get(j);
				((List) comment.get("replies")).add(newComment(Data.str(r, "user"), Data.str(r, "content"), Data.str(r, "date")));
			}
			comments(Data.num(c, "book")).add(comment);
		}
		List topics = Data.list(Data.talk, "topics");
		for (int i = 0; i < topics.size(); i++) {
			Map t = (Map) topics.get(i);
			List list = topicComments(Data.num(t, "id"));
			List posts = Data.list(t, "comments");
			for (int j = 0; j < posts.size(); j++) {
				Map p = (Map) posts.get(j);
				Map post = newComment(Data.str(p, "user"), Data.str(p, "content"), Data.str(p, "date"));
				post.put("agrees", Long.valueOf(Data.num(p, "praise")));
				list.add(post);
			}
		}
		List questions = Data.list(Data.talk, "questions");
		for (int i = 0; i < questions.size(); i++) {
			Map q = (Map) questions.get(i);
			List counts = new ArrayList(Data.list(q, "counts"));
			votes.put(Long.valueOf(Data.num(q, "id")), counts);
		}
	}

	static synchronized Map newComment(String userId, String content, String date) {
		Map c = new HashMap();
		c.put("key", Long.valueOf(nextKey++));
		c.put("user", userId);
		c.put("content", content);
		c.put("date", date);
		c.put("agrees", Long.valueOf(0));
		c.put("agreedBy", new HashSet());
		c.put("replies", new ArrayList());
		return c;
	}

	/** The comments of a book, oldest first (the list itself: add to post). */
	static synchronized List comments(int bookId) {
		List list = (List) bookComments.get(Integer.valueOf(bookId));
		if (list == null) {
			list = new ArrayList();
			bookComments.put(Integer.valueOf(bookId), list);
		}
		return list;
	}

	static synchronized List topicComments(int topicId) {
		List list = (List) topicComments.get(Integer.valueOf(topicId));
		if (list == null) {
			list = new ArrayList();
			topicComments.put(Integer.valueOf(topicId), list);
		}
		return list;
	}

	/** The comment (or reply) with this key, in any book. */
	static synchronized Map findComment(long key) {
		Object[] lists = bookComments.values().toArray();
		for (int i = 0; i < lists.length; i++) {
			List list = (List) lists[i];
			for (int j = 0; j < list.size(); j++) {
				Map c = (Map) list.get(j);
				if (((Long) c.get("key")).longValue() == key) {
					return c;
				}
				List replies = (List) c.get("replies");
				for (int k = 0; k < replies.size(); k++) {
					if (((Long) ((Map) replies.get(k)).get("key")).longValue() == key) {
						return (Map) replies.get(k);
					}
				}
			}
		}
		return null;
	}

	/** The sign-in days (yyyy-MM-dd) of a user, each with the reward it gave. */
	static synchronized Map signins(String userId) {
		Map days = (Map) signins.get(userId);
		if (days == null) {
			days = new HashMap();
			signins.put(userId, days);
		}
		return days;
	}

	static synchronized Set collected(String userId) {
		Set ids = (Set) collected.get(userId);
		if (ids == null) {
			ids = new HashSet();
			collected.put(userId, ids);
		}
		return ids;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
