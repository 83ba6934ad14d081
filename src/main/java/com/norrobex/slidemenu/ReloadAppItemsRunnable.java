/*
 * Carries one reply to the view's thread. run stores the reply's soft list in the view's appItems
 * field, then calls refreshAppItems, which draws from that field.
 */
package com.norrobex.slidemenu;

import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SoftList;

/**
 * On the strip's thread: a SoftList reply (request 4495) replaces the strip's apps and rebinds its
 * items. Other replies leave the strip as it is.
 */
class ReloadAppItemsRunnable implements Runnable {
	final BookShelfSlideMenuFreeGuLiItemView view;
	private final ProtocolResponse response;

	ReloadAppItemsRunnable(BookShelfSlideMenuFreeGuLiItemView itemView, ProtocolResponse protocolResponse) {
		this.view = itemView;
		this.response = protocolResponse;
	}

	public void run() {
		if (this.response instanceof SoftList) {
			// The list must be in place before the refresh below reads it.
			this.view.appItems = ((SoftList) this.response).getSofts();
			this.view.refreshAppItems();
		}
	}
}
