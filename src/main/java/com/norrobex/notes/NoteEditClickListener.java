package com.norrobex.notes;

import android.view.View;

/**
 * 编辑按钮：编辑该行笔记的批注
 */
class NoteEditClickListener implements View.OnClickListener {
	final NoteAdapter adapter;
	private final int position;

	NoteEditClickListener(NoteAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.editNote(position);
	}
}
