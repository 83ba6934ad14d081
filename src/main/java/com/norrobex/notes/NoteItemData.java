/*
 * Row model for NoteEditableAdapter: a note plus the book name, file path (kept in bookAuthor) and
 * id used to build its jump URL.
 */
package com.norrobex.notes;

import com.norrobex.protocol.data.NoteInfo;

public class NoteItemData {
	public NoteItemData(NoteEditableAdapter adapter) {
		owner = adapter;
	}

	NoteInfo note;
	String bookName;
	String bookAuthor;
	int bookId;
	final NoteEditableAdapter owner;
}
