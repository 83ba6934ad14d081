/*
 * Runs on the menu's handler after a network response: only a SoftList with at least one entry is
 * cached and reloaded into the menu; any other response leaves the menu as it is.
 */
package com.norrobex.slidemenu;

import com.norrobex.config.ConfigManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SoftList;

class ReloadMenuItemsRunnable implements Runnable {
	final BookShelfSlideMenuForGo view;
	private final ProtocolResponse response;

	ReloadMenuItemsRunnable(BookShelfSlideMenuForGo menuView,
			ProtocolResponse protocolResponse) {
		this.view = menuView;
		this.response = protocolResponse;
	}

	public void run() {
		if ((this.response instanceof SoftList)) {
			SoftList softList = (SoftList) this.response;
			if (softList.getSofts().size() > 0) {
				// Caching comes first because loadMenuItems reads the list back from
				// ConfigManager, not from this response.
				ConfigManager.getInstance().putString("local_sildmenu_item_list", softList.getJson());
				this.view.loadMenuItems();
			}
		}
	}
}
