/*
 * View holder that NoteAdapter.getView stores in each row's tag, caching the texts, pen icons and
 * the edit and delete buttons whose listeners are rebound on every bind.
 */
package com.norrobex.notes;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NoteItemHolder {
	public NoteItemHolder(NoteAdapter adapter) {
		owner = adapter;
	}

	LinearLayout itemLayout;
	TextView timeView;
	TextView infoView;
	TextView remarkView;
	ImageView penIcon;
	ImageView editPenIcon;
	Button deleteButton;
	Button editButton;
	final NoteAdapter owner;
}
