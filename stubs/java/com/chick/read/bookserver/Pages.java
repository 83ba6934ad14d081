package com.chick.read.bookserver;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the book server's web pages, the ones the app's web view (X5WebViewActivity) opens,
 * made from the data: a comic chapter (/h5/comic?id=&chapter=), a discussion topic whose comments
 * its script reads and posts through the app's script interface ggbookcontact (/h5/topic?id=), and a
 * feature with its books, opened in the app by ggbookcontact.jumpInto (/h5/special?id=).
 */
final class Pages {

	private Pages() {
	}

	static Object rest(Req r) {
		if (r.path.equals("/h5/comic")) {
			return comic(r);
		}
		if (r.path.equals("/h5/topic")) {
			return topic(r);
		}
		if (r.path.equals("/h5/special")) {
			return special(r);
		}
		return null;
	}

	static BookServer.Raw html(String title, String head, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>" + head
				+ "</head>" + body + "</html>";
		return new BookServer.Raw(200, "text/html; charset=utf-8", page.getBytes(Data.UTF8));
	}

	static String esc(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&#39;");
	}

	/** A chapter's pictures with links to the chapters before and after; a paid chapter says it is unpaid. */
	static Object comic(Req r) {
		Map comic = Comics.comic(r.param("id", ""));
		int n = r.intParam("chapter", 1);
		if (comic == null || n < 1 || n > Comics.chaptersOf(comic).size()) {
			return BookServer.notFound(r.path);
		}
		String title = Comics.chapterTitle(comic, n);
		StringBuilder body = new StringBuilder("<body><h3>" + esc(comic.get("name")) + " " + esc(title) + "</h3>");
		if (Comics.paid(comic, n)) {
			body.append("<p>本话为付费内容，需购买后阅读（当前未付款）。</p>");
		} else {
			List pages = Data.list((Map) Comics.chaptersOf(comic).get(n - 1), "pages");
			for (int i = 0; i < pages.size(); i++) {
				body.append("<img style=\"width:100%\" src=\"").append(Data.imageUrl(pages.get(i).toString())).append("\">");
			}
		}
		if (n > 1) {
			body.append("<a href=\"").append(Comics.chapterUrl(comic, n - 1)).append("\">上一话</a> ");
		}
		if (n < Comics.chaptersOf(comic).size()) {
			body.append("<a href=\"").append(Comics.chapterUrl(comic, n + 1)).append("\">下一话</a>");
		}
		return html(title, "", body.append("</body>").toString());
	}

	/** A topic's pages, then its comments as the script gets them from the app. */
	static Object topic(Req r) {
		Map t = Data.first(Data.list(Data.talk, "topics"), "id", r.param("id", ""));
		if (t == null) {
			return BookServer.notFound(r.path);
		}
		String script = "<script>var topicId='" + t.get("id") + "';"
				+ "function app(){return window.ggbookcontact;}"
				+ "function e(s){return String(s).replace(/&/g,'&amp;').replace(/</g,'&lt;');}"
				+ "function load(){if(app()){app().getCommentsData(topicId,0,10);}}"
				+ "function getCommentsDataCallback(r){var box=document.getElementById('comments');"
				+ "if(!r.data){box.innerHTML='<p>暂无评论</p>';return;}var list=r.data.comments;var html='';"
				+ "for(var i=0;i<list.length;i++){var c=list[i];html+='<p><b>'+e(c.userName)+'</b> '+e(c.time)+'<br>'+e(c.content)"
				+ "+' <a href=\"javascript:app().praise(topicId,\\''+c.id+'\\')\">赞('+c.praise+')</a></p>';}"
				+ "box.innerHTML=html;}"
				+ "function send(){var t=document.getElementById('text').value;if(t&&app()){app().submitReplyComment(topicId,'',t);}}"
				+ "function submitReplyCommentCallback(r){document.getElementById('text').value='';load();}"
				+ "function praiseCallback(r){load();}</script>";
		StringBuilder body = new StringBuilder("<body onload=\"load()\"><h3>" + esc(t.get("title")) + "</h3>");
		List pages = Talk.topicPages(t);
		for (int i = 0; i < pages.size(); i++) {
			Map p = (Map) pages.get(i);
			body.append("<img style=\"width:100%\" src=\"").append(p.get("image")).append("\"><p>").append(esc(p.get("text")))
					.append("</p>");
		}
		body.append("<div id=\"comments\"></div><textarea id=\"text\"></textarea><button onclick=\"send()\">发表</button></body>");
		return html(Data.str(t, "title"), script, body.toString());
	}

	/** A feature: its picture, summary and books; a book opens the app's book introduction. */
	static Object special(Req r) {
		Map f = Data.first(Data.list(Data.store, "features"), "id", r.param("id", ""));
		if (f == null) {
			return BookServer.notFound(r.path);
		}
		StringBuilder body = new StringBuilder("<body><h3>" + esc(f.get("title")) + "</h3><img style=\"width:100%\" src=\""
				+ Data.imageUrl(Data.str(f, "image")) + "\"><p>" + esc(f.get("summary")) + "</p>");
		List books = Data.list(f, "books");
		for (int i = 0; i < books.size(); i++) {
			Map b = Data.book(((Number) books.get(i)).intValue());
			body.append("<p><a href=\"javascript:ggbookcontact.jumpInto('").append(Data.link(4015, "bookid=" + b.get("id")))
					.append("')\">").append(esc(b.get("name"))).append("</a> ").append(esc(b.get("author"))).append("</p>");
		}
		return html(Data.str(f, "title"), "", body.append("</body>").toString());
	}
}
