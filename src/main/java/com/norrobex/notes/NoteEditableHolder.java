/*
 * View holder that NoteEditableAdapter.getView stores in each row's tag, so recycled rows skip the
 * findViewById lookups.
 */
package com.norrobex.notes;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NoteEditableHolder {
	public NoteEditableHolder(NoteEditableAdapter adapter) {
		owner = adapter;
	}

	LinearLayout itemLayout;
	TextView timeView;
	TextView infoView;
	TextView remarkView;
	ImageView penIcon;
	ImageView editPenIcon;
	final NoteEditableAdapter owner;
}
