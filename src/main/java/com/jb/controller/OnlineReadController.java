/*
 * Serves each chapter of a store book as a single PageEntry holding the whole chapter text, so
 * moving between entries means moving between chapters. loadChapter sends request 4009, and
 * handleData, called inside request.run(), fills the reply fields that loadChapter reads right
 * afterwards. Because loadChapter is synchronized, those fields belong to one request at a time.
 * Replies also supply the chapter count that bounds entryAt and the titles that name chapters. An
 * unpaid chapter becomes a notice text plus an entry in fees, and onPageShown then opens the fee
 * dialog for it.
 */
package com.jb.controller;

import android.app.Dialog;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.FeeInfo;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.database.BookDataManager;
import com.norrobex.readpage.BookReadActivity;
import com.jb.reader.epub.model.PageEntry;
import com.jb.storage.FileUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线书籍阅读：每章一个 PageEntry，正文先从章节缓存读，没有时用请求 4009 取回并存入缓存
 * （同 ChapterManager 批量下载的缓存）。Chapter ids on the server are the 1-based chapter numbers.
 * Runs on the typesetting worker thread, so the request is sent on the calling thread.
 */
public class OnlineReadController extends ReadController implements RequestListener {

	/** 0-based chapter → its title, filled from the replies */
	private final HashMap titles = new HashMap();
	/** chapter count from the last reply, 0 while unknown */
	private int chapterCount = 0;

	// the reply of the request in flight
	private String replyTitle;
	private String replyContent;
	private boolean replyUnpaid;
	private FeeInfo replyFee;
	/** 0-based chapter → the fee dialog's offer of a paid chapter not bought yet */
	private final HashMap fees = new HashMap();
	/** the fee dialog shown for a paid chapter */
	Dialog feeDialog;

	public OnlineReadController(BookReadActivity activity, String url) {
		super(activity, url);
		BookDataManager data = BookDataManager.getInstance();
		// The book comes from the URL's bookid; a shelf record is only looked up here, never
		// created.
		bookId = urlInt(url, "bookid");
		bookName = urlParam(url, "name");
		int shelfId = urlInt(url, "shelfid");
		record = shelfId > 0 ? data.getById(shelfId) : data.findByBookId(bookId);
		// The URL's name wins; the shelf title is used only when the URL gave none.
		if (record != null && bookName.length() == 0) {
			bookName = record.title;
		}
		// Opened from the shelf (mode 0): the saved place, else the URL's.
		if (urlInt(url, "mode") == 0 && record != null) {
			// Clamped to 0 because online books have no book-start mode (-1), so a saved or URL
			// chapter of 0 opens the first chapter.
			startChapter = Math.max(0, record.chapter - 1);
			startOffset = record.offset;
		} else {
			startChapter = Math.max(0, urlInt(url, "chapter") - 1);
			startOffset = urlInt(url, "offset");
		}
	}

	/**
	 * The text of a 1-based chapter: cached, else fetched and cached. A chapter not paid for gives
	 * a notice instead; null when it cannot be had (no such chapter, no network).
	 */
	private synchronized String loadChapter(int chapter) {
		// An empty cached file counts as missing, and the chapter is fetched again.
		String content = FileUtil.readChapter(String.valueOf(bookId), String.valueOf(chapter));
		if (content != null && content.length() > 0) {
			return content;
		}
		// Cleared first, so a request that ends without calling handleData leaves replyContent
		// null and the chapter reads as unavailable.
		replyTitle = null;
		replyContent = null;
		replyUnpaid = false;
		NetRequest2 request = new NetRequest2(4009);
		request.addParam("bookid", bookId);
		request.addParam("chapterid", chapter);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.setListener(this);
		// The reply fields are read only after this returns, so they depend on handleData having
		// run inside it.
		request.run();
		if (replyTitle != null) {
			// Titles are keyed 0-based (chapter - 1) to match PageEntry chapters and the lookup in
			// getChapterTitle.
			titles.put(chapter - 1, replyTitle);
		}
		if (replyUnpaid) {
			// The notice is returned but never cached, so every later load asks the server again
			// and a chapter bought in the meantime comes through.
			fees.put(chapter - 1, replyFee);
			return activity.getString(R.string.online_chapter_unpaid);
		}
		if (replyContent != null && replyContent.length() > 0) {
			try {
				// Only real text is cached, as UTF-8. A failed write is logged, and the text is
				// still returned.
				FileUtil.writeChapter(String.valueOf(bookId), String.valueOf(chapter), replyContent.getBytes("UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return replyContent;
	}

	@Override
	public PageEntry entryAt(int chapter0, int offset) {
		// chapterCount 0 means the count is not known yet, so any non-negative chapter is tried.
		// Once a reply says 12 chapters, index 12 returns null without a request.
		if (chapter0 < 0 || (chapterCount > 0 && chapter0 >= chapterCount)) {
			return null;
		}
		String text = loadChapter(chapter0 + 1);
		if (text == null) {
			return null;
		}
		PageEntry entry = new PageEntry(bookId, chapter0, 0, 1, text);
		// Clamped to the chapter text: offset 500 in a 300-character chapter opens at 300, and a
		// negative offset opens at 0.
		entry.innerOffset = Math.max(0, Math.min(offset, text.length()));
		return entry;
	}

	@Override
	public PageEntry nextEntry(PageEntry e) {
		// With one entry per chapter, the next entry is the next chapter from its start.
		// previousEntry of chapter 0 asks for -1 and gets null.
		return entryAt(e.getChapter() + 1, 0);
	}

	@Override
	public PageEntry previousEntry(PageEntry e) {
		return entryAt(e.getChapter() - 1, 0);
	}

	@Override
	public float progressOf(PageEntry e, int inner) {
		// The count is at least the current chapter + 1, so progress never exceeds 1 while the
		// count is unknown. For chapter index 2 with inner 150 of 300 and 10 chapters, (2 + 0.5) /
		// 10 = 0.25. With the count unknown, (2 + 0.5) / 3 ≈ 0.83.
		int count = Math.max(chapterCount, e.getChapter() + 1);
		int length = Math.max(1, ((String) e.content).length());
		return (e.getChapter() + Math.min(1f, (float) inner / length)) / count;
	}

	@Override
	public int chapterIndexOf(PageEntry e, int inner) {
		return e.getChapter();
	}

	@Override
	public String getChapterTitle(PageEntry e, int inner) {
		String title = (String) titles.get(e.getChapter());
		// A chapter read from the cache has a title only if a reply this session gave one;
		// otherwise the book name shows.
		return title != null ? title : bookName;
	}

	@Override
	public void onPageShown(PageEntry e, int inner) {
		super.onPageShown(e, inner);
		// Asked on every page shown of an unpaid chapter, and the task runs here on the calling
		// thread. FeeDialogTask's check on feeDialog keeps a second dialog from opening over one
		// that is showing.
		if (fees.get(e.getChapter()) != null) {
			new FeeDialogTask(this, activity, (FeeInfo) fees.get(e.getChapter())).run();
		}
	}

	@Override
	public byte getPageType() {
		return 8;
	}

	@Override
	public int getSourceType() {
		// 1 marks a store book for bookmark and note links; CmReadController answers 2.
		return 1;
	}

	// ---- request 4009 (wire.md § Online books)

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		try {
			// The reply body is JSON carried in a CommentResponse.
			JSONObject obj = new JSONObject(((CommentResponse) response).getContent());
			replyTitle = obj.optString("title", null);
			replyContent = obj.optString("content", "");
			// A chapter is unpaid only when fee is 1 and no content came; a paid chapter that
			// arrives with content counts as bought.
			replyUnpaid = obj.optInt("fee", 0) == 1 && replyContent.length() == 0;
			// A reply without chaptercount keeps the count already known.
			chapterCount = obj.optInt("chaptercount", chapterCount);
			// a paid chapter not bought yet: the fee dialog offers what its feeinfo holds once it is shown
			replyFee = replyUnpaid && obj.has("feeinfo") ? new FeeInfo(obj.getJSONObject("feeinfo")) : null;
		} catch (JSONException e) {
			// A body that is not JSON leaves the fields as loadChapter cleared them, so
			// loadChapter returns null.
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
