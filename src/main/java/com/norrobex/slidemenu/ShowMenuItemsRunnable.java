/*
 * For a BookShelfSlideMenuView, caches a SoftList response that has at least one entry and reloads
 * the menu from it; other responses change nothing.
 */
package com.norrobex.slidemenu;

import com.norrobex.config.ConfigManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SoftList;

class ShowMenuItemsRunnable implements Runnable {
	final BookShelfSlideMenuView view;
	private final ProtocolResponse response;

	ShowMenuItemsRunnable(BookShelfSlideMenuView menuView, ProtocolResponse protocolResponse) {
		this.view = menuView;
		this.response = protocolResponse;
	}

	public void run() {
		if ((this.response instanceof SoftList)) {
			SoftList softList = (SoftList) this.response;
			if (softList.getSofts().size() > 0) {
				// Must precede loadMenuItems, which reads the list back from this cache key.
				ConfigManager.getInstance().putString("local_sildmenu_item_list", softList.getJson());
				this.view.loadMenuItems();
			}
		}
	}
}
