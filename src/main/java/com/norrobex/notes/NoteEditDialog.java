/*
 * Full-screen, bottom-anchored dialog that shows the joined content of selectedNotes and lets the
 * user edit one shared remark. Callers set selectedNotes, mode and the listener before calling
 * show. On done, mode 0 adds each note through NoteStore and mode 1 updates each one with a new
 * time; both then broadcast a data-change intent, show a toast and dismiss. Every dismiss,
 * including back and title taps, notifies the listener.
 */
package com.norrobex.notes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.NorroBexApplication;
import com.chick.read.R;
import com.norrobex.protocol.data.NoteInfo;
import com.norrobex.util.ToastUtil;
import jb.activity.mbook.business.setting.skin.SkinManager;

import java.util.Date;
import java.util.List;

public class NoteEditDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	/**
	 * Static, so it is shared by every instance; show checks it and dismiss clears it.
	 */
	private static boolean shown = false;
	private ImageView backView;
	private TextView titleView;
	private Button doneButton;

	private LayoutInflater inflater;
	private View contentView;
	private TextView contentText;
	private EditText remarkEdit;

	/**
	 * The caller fills this before show; it is joined for display and is the set saved on done.
	 */
	public List selectedNotes;
	/**
	 * 0 adds and 1 updates; any other value saves nothing but still broadcasts, shows the toast
	 * and dismisses.
	 */
	public int mode;
	private NotesChangedListener listener;

	public NoteEditDialog(Context context) {
		super(context, R.style.dialog_tran);
		this.context = context;
		setupViews();
	}

	private void setupViews() {
		getWindow().setGravity(Gravity.BOTTOM);
		// Android requires the window feature to be requested before setContentView, which is
		// called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = LayoutInflater.from(getContext());
		contentView = inflater.inflate(R.layout.mb_notes_edit_layout, null);
		backView = (ImageView) contentView.findViewById(R.id.category_back);
		backView.setOnClickListener(this);
		titleView = (TextView) contentView.findViewById(R.id.tvTitle);
		titleView.setOnClickListener(this);
		doneButton = (Button) contentView.findViewById(R.id.btnDone);
		doneButton.setOnClickListener(this);

		remarkEdit = (EditText) contentView.findViewById(R.id.note_remark);
		contentText = (TextView) contentView.findViewById(R.id.note_content);
		// The skin is loaded before the title-bar background is read, so the header matches the
		// current skin.
		SkinManager.loadSkin(
				context.getResources(),
				NorroBexApplication.getSkinID());
		contentView.findViewById(R.id.ly).
		setBackgroundDrawable(SkinManager.getTitleBarBackground
				(contentView.getContext()));
		setContentView(contentView);

		// Width and height are set to MATCH_PARENT on the window's attribute object to make the
		// dialog fill the screen.
		android.view.WindowManager.LayoutParams ps = getWindow().getAttributes();
		ps.width = WindowManager.LayoutParams.MATCH_PARENT;
		ps.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	public void setListener(NotesChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void dismiss() {
		// The listener is called after super.dismiss, so every close path, whether back, title or
		// done, triggers the owner's reload.
		shown = false;
		super.dismiss();
		if(listener != null)
			listener.onNotesChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == backView || v == titleView) {
			dismiss();
		} else if (v == doneButton) {
			// Every selected note receives the same remark text from the single edit box.
			if (mode == 0) {
				for (NoteInfo note : (List<NoteInfo>) selectedNotes) {
					note.setRemark(remarkEdit.getText().toString());
					NoteStore.addNote(note);
				}
			} else if (mode == 1) {
				for (NoteInfo note : (List<NoteInfo>) selectedNotes) {
					note.setTime(new Date());
					note.setRemark(remarkEdit.getText().toString());
					NoteStore.updateNote(note);
				}
			}
			// Broadcast after saving so other screens can notice that reading data changed.
			context.sendBroadcast(new Intent("broadcast_read_data_chg"));
			ToastUtil.show(context, context
					.getString(R.string.booknoteactivity_3));
			dismiss();
		}
		return;
	}

	public void show() {
		if (!shown) {
			String content = "";
			String remark = "";
			if(selectedNotes != null){
				// Contents and remarks are joined with no separator, e.g. remarks "a" and "b"
				// prefill the box as "ab".
				for (NoteInfo note : (List<NoteInfo>) selectedNotes) {
					content += note.getContent();
					remark += note.getRemark();
				}
			}
			// Each § becomes a newline followed by four tabs, indenting the lines after the first.
			content = content.replace("§", "\n"+"\t"+"\t"+"\t"+"\t");
			contentText.setText(content);
			remarkEdit.setText(remark);
			// Places the cursor at the end of the prefilled remark.
			remarkEdit.setSelection(remark.length());
			super.show();
		}
	}
}
