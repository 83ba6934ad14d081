package com.norrobex.notes;

/**
 * Reloads the reader's note list after the edit dialog closes.
 */
class NoteListReloadListener implements NotesChangedListener {
	final NoteEditableAdapter adapter;
	private final String bookId;

	NoteListReloadListener(NoteEditableAdapter adapter, String bookId) {
		this.adapter = adapter;
		this.bookId = bookId;
	}

	@Override
	public void onNotesChanged() {
		adapter.loadNotes(bookId);
	}
}
