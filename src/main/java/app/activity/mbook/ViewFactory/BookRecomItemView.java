/*
 * A single row inflated from a layout holding a name text and a note text. bind fills both from a
 * RecInfo and a separate note string. It also sends taps on the whole row to a
 * BookRecomItemClickListener built from this view and the entry.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;

/**
 * One text line of a recommendation block: the entry's name and a note on the right; a tap opens
 * the entry.
 */
public class BookRecomItemView extends LinearLayout {

	Context context;
	private TextView name;
	private TextView note;

	public BookRecomItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.mb_book_recom_text_row, this);
		name = (TextView) findViewById(R.id.recom_item_name);
		note = (TextView) findViewById(R.id.recom_item_note);
	}

	/** An empty note leaves the name alone on the line. */
	public void bind(RecInfo info, String noteText) {
		name.setText(info.getName());
		note.setText(noteText);
		// null counts the same as a zero-length string. GONE is used rather than INVISIBLE, so the
		// hidden note takes no room.
		note.setVisibility(noteText == null || noteText.length() == 0 ? View.GONE : View.VISIBLE);
		setOnClickListener(new BookRecomItemClickListener(this, info));
	}
}
