/*
 * Adds nothing of its own: the constructor passes the dialog host and the ConsumeAdapter straight
 * to ChapterListLoader, which does all the loading.
 */
package com.jb.cmreader.task;

import com.norrobex.DialogHost;
import com.jb.cmreader.adapter.ConsumeAdapter;
import com.jb.cmreader.chapter.ChapterListLoader;

/**
 * The consumption record page's loader: ChapterListLoader (request 4646, page by page into the
 * ConsumeAdapter).
 */
public class ConsumeRecordTask extends ChapterListLoader {

	public ConsumeRecordTask(DialogHost dialogHost, ConsumeAdapter adapter) {
		super(dialogHost, adapter);
	}
}
