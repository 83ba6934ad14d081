/*
 * Binds a list of SummaryItem objects to rows that show a numbered title and its answer. Row views
 * are recycled through a SummaryViewHolder stored as each view's tag.
 */
package jb.activity.mbook.business.setting.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chick.read.R;

import java.util.ArrayList;

public class ProblemSummaryAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList items = null;

	public ProblemSummaryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Must be called before the list asks for its count, because getCount and getView use items
	 * without a null check.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions themselves.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SummaryViewHolder holder = null;
		// A new row is inflated and its two text views are cached in a holder; recycled rows take
		// the holder from the tag instead of looking the views up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_setting_feedback_summarys, null);
			holder = new SummaryViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.qtitle);
			holder.answerView = (TextView) convertView.findViewById(R.id.qanswer);
			convertView.setTag(holder);
		} else {
			holder = (SummaryViewHolder) convertView.getTag();
		}
		// Numbering is 1-based: position 0 with title "X" shows "1.X".
		StringBuilder builder = new StringBuilder();
		builder.append(position+1).append(".")
		.append(((SummaryItem)items.get(position)).getTitle());
		holder.titleView.setText(builder.toString());
		holder.answerView.setText(((SummaryItem)items.get(position)).getAnswer());
		return convertView;
	}
}
