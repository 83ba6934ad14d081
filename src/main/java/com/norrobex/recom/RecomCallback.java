/*
 * Receives the link of a tapped tab from a recommendation page's tab strip.
 */
package com.norrobex.recom;

/**
 * Told when a tab of a recommendation page's tab strip is tapped; url is the tab's link (its funid
 * names the page to show).
 */
public interface RecomCallback {

	void onTabClick(String url);
}
