package com.norrobex.notes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.chick.read.R;
import com.norrobex.protocol.data.NoteInfo;

import java.util.ArrayList;

/**
 * 阅读器笔记列表长按后的操作：编辑批注、删除笔记
 */
public class NoteActionDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private NoteInfo note;
	private NoteEditableAdapter adapter;

	public NoteActionDialog(Context context, NoteInfo note, NoteEditableAdapter adapter) {
		super(context, R.style.dialog_tran);
		this.context = context;
		this.note = note;
		this.adapter = adapter;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.BOTTOM);
		setContentView(R.layout.mb_note_action_dialog);
		findViewById(R.id.note_action_edit).setOnClickListener(this);
		findViewById(R.id.note_action_delete).setOnClickListener(this);
		findViewById(R.id.note_action_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.note_action_edit) {
			NoteEditDialog dlg = new NoteEditDialog(context);
			dlg.selectedNotes = new ArrayList();
			dlg.selectedNotes.add(note);
			dlg.mode = 1;
			dlg.setListener(new NoteListReloadListener(adapter, note.getBookId()));
			dlg.show();
		} else if (v.getId() == R.id.note_action_delete) {
			NoteStore.deleteNote(note);
			context.sendBroadcast(new Intent("broadcast_read_data_chg"));
			adapter.loadNotes(note.getBookId());
		}
	}
}
