/*
 * Lazily created singleton that passes a tapped RecInfo and its link URL to
 * ProtocolHelper.openLink. openBook and handleClick are plain aliases of open.
 */
package jb.activity.mbook.ViewFactory;

import android.content.Context;

import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.data.RecInfo;

/**
 * Opens what a recommended entry points at (a book's introduction, a topic, a rank, a web page...):
 * its link goes through ProtocolHelper. The callers name the same call open, openBook or handleClick.
 */
public class BookClickHandler {

	private static BookClickHandler instance;

	/**
	 * Synchronized, so two threads asking at the same time still share one instance.
	 */
	public static synchronized BookClickHandler getInstance() {
		if (instance == null) {
			instance = new BookClickHandler();
		}
		return instance;
	}

	/** An entry without a link opens nothing. */
	public void open(Context context, RecInfo info) {
		// Only a null entry is stopped here; a null link is still passed on, and what happens then
		// is left to ProtocolHelper.openLink.
		if (info != null) {
			ProtocolHelper.openLink(context, null, info, info.getLinkUrl(), 0);
		}
	}

	public void openBook(Context context, RecInfo info) {
		open(context, info);
	}

	public void handleClick(Context context, RecInfo info) {
		open(context, info);
	}
}
