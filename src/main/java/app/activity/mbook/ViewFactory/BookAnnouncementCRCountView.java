/*
 * Shows a titled section whose body holds one BookRecomItemView line per entry of the item. Each
 * line shows the entry's name, with its description as the right-hand note. setData rebuilds only
 * for a non-null item other than the one already shown, and it clears the old lines first so
 * repeated calls do not stack rows.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecomItem;
import com.norrobex.recom.RecomRows;

import java.util.List;

/**
 * 新书预告数 (kind 113): the announcement section's title and, per entry, its name with its count
 * line (the entry's description); a tap opens the entry.
 */
public class BookAnnouncementCRCountView extends LinearLayout implements RecomItem {

	private TextView titleView;
	private LinearLayout content;
	private ProtocolItem data;

	public BookAnnouncementCRCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_section, this);
		titleView = (TextView) findViewById(R.id.recom_section_title);
		content = (LinearLayout) findViewById(R.id.recom_section_content);
	}

	@Override
	public void setData(ProtocolItem item) {
		// This is an identity check, so passing the same object again leaves the view as it is,
		// even if its contents changed.
		if (item == null || item == data) {
			return;
		}
		data = item;
		RecomRows.showTitle(titleView, item.getTitle());
		content.removeAllViews();
		List<RecInfo> infos = item.getRecInfos();
		for (int i = 0; i < infos.size(); i++) {
			BookRecomItemView line = new BookRecomItemView(getContext(), null);
			line.bind(infos.get(i), infos.get(i).getDescription());
			content.addView(line);
		}
	}
}
