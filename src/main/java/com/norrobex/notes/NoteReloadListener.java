/*
 * Given to the edit dialog; on each dismiss it refreshes the note list through the adapter's
 * activity.
 */
package com.norrobex.notes;

class NoteReloadListener implements NotesChangedListener {
	final NoteAdapter adapter;

	NoteReloadListener(NoteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onNotesChanged() {
		this.adapter.activity.reloadData();
	}
}
