/*
 * download checks the chapter cache first. On a miss it builds request 4009 with bookid and
 * chapterid and runs it with this object as listener. The listener callbacks set the result flags,
 * and the caller reads them once download returns. Each instance covers one chapter and is meant
 * for a single download call.
 */
package com.jb.chapter;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.jb.storage.FileUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one chapter of an online book (request 4009) on the calling thread and keeps it in the
 * chapter cache. A chapter already cached counts as a success that is not new; a chapter the user
 * has not paid for is skipped.
 */
class PageDownloader implements RequestListener {

	private final int bookid;
	private final int chapterid;
	/**
	 * True for a chapter found in the cache or written now.
	 */
	private boolean success = false;
	/**
	 * True only when the chapter was fetched and written during this call.
	 */
	private boolean newChapter = false;
	/**
	 * Set for a paid chapter that came back without content. No error text is set then.
	 */
	private boolean skipped = false;
	private int errorRes = 0;

	PageDownloader(int bookid, int chapterid) {
		this.bookid = bookid;
		this.chapterid = chapterid;
	}

	public void download() {
		String cached = FileUtil.readChapter(String.valueOf(bookid), String.valueOf(chapterid));
		// An empty cached file counts as a miss, and the chapter is fetched again.
		if (cached != null && cached.length() > 0) {
			success = true;
			return;
		}
		NetRequest2 request = new NetRequest2(4009);
		request.addParam("bookid", bookid);
		request.addParam("chapterid", chapterid);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.setListener(this);
		// The request is run here, on the calling thread rather than queued.
		request.run();
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isNewChapter() {
		return newChapter;
	}

	public boolean isSkipped() {
		return skipped;
	}

	/** 失败时的提示文字资源，0 表示无提示 */
	public int getErrorRes() {
		return errorRes;
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		try {
			// The reply body is the chapter's JSON. A missing "content" reads as "", and a missing
			// "fee" reads as 0.
			JSONObject obj = new JSONObject(((CommentResponse) response).getContent());
			String content = obj.optString("content", "");
			// {"fee":1,"content":""} is skipped. {"fee":1,"content":"abc"} is written, because
			// content came back. {"fee":0,"content":""} is an error.
			if (obj.optInt("fee", 0) == 1 && content.length() == 0) {
				// 付费章节未购买
				skipped = true;
			} else if (content.length() > 0) {
				// Stored as UTF-8 bytes under the book and chapter ids. The key is the same one
				// the cache check reads.
				FileUtil.writeChapter(String.valueOf(bookid), String.valueOf(chapterid), content.getBytes("UTF-8"));
				success = true;
				newChapter = true;
			} else {
				errorRes = R.string.get_bookinfo_fail;
			}
		} catch (JSONException e) {
			errorRes = R.string.get_bookinfo_fail;
		} catch (IOException e) {
			// Thrown by the UTF-8 encoding or the file write. The chapter is then not marked a
			// success.
			e.printStackTrace();
			errorRes = R.string.get_bookinfo_fail;
		}
	}

	@Override
	public void error(NetRequest2 request) {
		errorRes = R.string.get_bookinfo_fail;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		// A missing connection gets its own message, different from other failures.
		errorRes = R.string.net_state_no_well;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
