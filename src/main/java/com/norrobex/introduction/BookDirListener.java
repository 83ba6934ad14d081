/*
 * Forwards book directory events to the introduction page: a directory update refreshes the detail
 * view, and opening a chapter starts the reader activity.
 */
package com.norrobex.introduction;

import com.norrobex.bookdir.DirActionListener;
import com.norrobex.readpage.BookReadActivity;

class BookDirListener implements DirActionListener{
	final BookIntroductionPageView owner;

	BookDirListener(BookIntroductionPageView owner)	{
		this.owner = owner;
	}

	@Override
	public void onUpdate(){
		owner.detailView.onDirUpdated();
	}

	@Override
	public void onOpenRead(String bookIdentify){
		BookReadActivity.open(owner.getActivity(), bookIdentify);
	}
}
