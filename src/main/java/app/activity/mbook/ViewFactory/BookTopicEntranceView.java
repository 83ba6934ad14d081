/*
 * A single row that can only be built in code, since its one constructor takes no attributes. It
 * shows the first entry's name and description. A tap on the whole row opens that entry through
 * RecInfoClickListener.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecInfoClickListener;
import com.norrobex.recom.RecomItem;

/**
 * 话题入口 (kind 130): one line leading to the topics (its first entry), with its note on the right.
 */
public class BookTopicEntranceView extends LinearLayout implements RecomItem {

	private TextView name;
	private TextView note;
	private ProtocolItem data;

	public BookTopicEntranceView(Context context) {
		super(context);
		inflate(context, R.layout.mb_book_recom_title, this);
		name = (TextView) findViewById(R.id.recom_title_text);
		note = (TextView) findViewById(R.id.recom_title_more);
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		// With no entries, the texts and click listener from any earlier item stay as they were,
		// even though this item is now remembered.
		if (item.getRecInfos().isEmpty()) {
			return;
		}
		RecInfo info = item.getRecInfos().get(0);
		name.setText(info.getName());
		note.setText(info.getDescription());
		setOnClickListener(new RecInfoClickListener(getContext(), info, null));
	}
}
