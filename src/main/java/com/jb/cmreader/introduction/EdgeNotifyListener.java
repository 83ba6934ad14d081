/*
 * Reloads the chapter catalog when the list reports its bottom edge, but skips the reload while a
 * load started by requestDirectory is still marked on the footer.
 */
package com.jb.cmreader.introduction;

import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

class EdgeNotifyListener implements OnEdgeListener {
	final ChapterDirectoryView owner;

	EdgeNotifyListener(ChapterDirectoryView owner) {
		this.owner = owner;
	}
	@Override
	public void onEdgeNotify(int edge) {
		// state 3 is set by requestDirectory while a load runs
		if(owner.footerView.getState() != 3){
			if(edge == ListViewExt.EDGE_BOTTOM){
				owner.requestDirectory(true);
			}
		}
	}

}
