/*
 * Callback that NoteEditDialog fires on every dismiss so its owner can reload notes.
 */
package com.norrobex.notes;

public interface NotesChangedListener {
	public abstract void onNotesChanged();
}
