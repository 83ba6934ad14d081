/*
 * Forwards a read URL picked in the directory to the reader's jump(), which hides the directory
 * and reopens the book at that place.
 */
package com.norrobex.readpage;

import com.norrobex.bookdir.DirActionListener;

/**
 * Opens the place picked in the reader's directory, bookmark or note list.
 */
class ReadDirListener implements DirActionListener
{
	final BookReadActivity activity;

	ReadDirListener(BookReadActivity activity)
	{
		this.activity = activity;
	}

	public void onUpdate()
	{
	}

	public void onOpenRead(String url)
	{
		activity.jump(url);
	}
}
