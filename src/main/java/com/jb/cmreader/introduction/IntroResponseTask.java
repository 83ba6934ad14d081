/*
 * Sorts a protocol reply by its type and passes it to the detail page. A CommentResponse, the 4031
 * reply, ends the loading state and has its body parsed into a BookList for setBooks. A BookList,
 * the 4015 reply, goes straight to setRelated. Any other type is ignored.
 */
package com.jb.cmreader.introduction;

import com.norrobex.protocol.response.BookList;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

/**
 * Hands a reply to the detail page on the UI thread: request 4031 comes as JSON text (the book's
 * own record, read as a book list), request 4015 as a book list (books of the same kind).
 */
class IntroResponseTask implements Runnable {
	final CMReadBookIntroductionActivity activity;
	private final ProtocolResponse response;

	IntroResponseTask(CMReadBookIntroductionActivity activity, ProtocolResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		if (response instanceof CommentResponse) {
			String body = ((CommentResponse) response).getBody();
			// Loading ends whenever a 4031 reply arrives, even one with an empty body.
			activity.headerView.setLoading(false);
			if (body != null && body.length() > 0) {
				try {
					// The body is encoded with the platform's default charset before parsing.
					activity.headerView.setBooks(new BookList(body.getBytes()));
				} catch (Exception e) {
					// A body that fails to parse is only logged. The page keeps whatever it showed
					// before.
					e.printStackTrace();
				}
			}
		} else if (response instanceof BookList) {
			activity.headerView.setRelated((BookList) response);
		}
	}
}
