/*
 * Supplies the rows of a label grid: each row is a TextView inflated from mb_book_recom_label_item
 * showing one RecInfo's name. The list starts empty, so the grid shows nothing until setItems is
 * called.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels of a label grid: each entry's name.
 */
public class LabelAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * A raw list. getView casts every entry to RecInfo, so only RecInfo objects may be put in it.
	 */
	private List items = new ArrayList();

	public LabelAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setItems(List items) {
		// Keeps the caller's list itself rather than a copy.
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
		// The row id is simply the row's position.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses a recycled row when the grid offers one, and inflates a new one only when it does
		// not.
		if (view == null) {
			view = inflater.inflate(R.layout.mb_book_recom_label_item, parent, false);
		}
		((TextView) view).setText(((RecInfo) items.get(position)).getName());
		return view;
	}
}
