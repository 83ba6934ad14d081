package com.norrobex.notes;

import android.view.View;

/**
 * 删除按钮：删除该行的笔记
 */
class NoteDeleteClickListener implements View.OnClickListener {
	final NoteAdapter adapter;
	private final int position;

	NoteDeleteClickListener(NoteAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.deleteNote(position);
	}
}
