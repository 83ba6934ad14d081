/*
 * Backs the language list with one fixed leading row followed by the supplied locale names. Row 0
 * shows a string resource, and each later row shows the name at index position minus one.
 */
package jb.activity.mbook.business.setting.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chick.read.R;

public class LanguageAdapter extends BaseAdapter {

	/** 底层listView的LayoutInflater */
	private final LayoutInflater inflater;

	private String[] localeNames;

	public LanguageAdapter(Context context, String[] localeNames) {
		inflater = LayoutInflater.from(context);
		this.localeNames = localeNames;
	}

	@Override
	public int getCount() {
		// The extra one is the fixed leading row, so two names give three rows. A null array gives
		// zero rows, and then the leading row is not shown either.
		return this.localeNames == null ? 0 : this.localeNames.length + 1;
	}

	@Override
	public Object getItem(int pos) {
		// Position 0 has no backing name and returns null.
		if (pos > 0) return localeNames[pos - 1];
		else return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if (view == null) {
			// Inflated without a parent only when no recycled view is passed. A recycled row keeps
			// its layout, and only its text is reset below.
			view = inflater.inflate(R.layout.mb_activity_setting_language_listitem, null);
		}
		TextView textView = (TextView)view.findViewById(R.id.setting_language_tv_localname);
		if (pos > 0){
			textView.setText(localeNames[pos - 1]);
		} else {
			textView.setText(view.getContext().getString(R.string.setting_language_type));
		}
		
		return view;
	}

}
