/*
 * List adapter that shows each recommended book's name in a row. setItems replaces the backing
 * list. getView inflates a row only when none is passed in for reuse, keeps its
 * BookRecomItemHolder in the row's tag, and rebinds the text colour and the name on every call.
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
import jb.activity.mbook.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>推荐书籍适配器</p> 
 */
public class BookRecomItemAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private ThemeManager settings;
	private List items;
	
	public BookRecomItemAdapter(Context ctx){
		context = ctx;
		items = new ArrayList();
		settings = ThemeManager.getInstance();
		inflater = LayoutInflater.from(ctx);
	}
	
	/**
	 * A null argument is ignored and the old items stay. The list is kept by reference, so later
	 * changes to it show up here.
	 */
	public void setItems(List ls){
		if(ls!=null)
			items = ls;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BookRecomItemHolder holder = null;
		if(view == null){
			view = inflater.inflate(R.layout.item_book_recom_per_item,null);
			holder = new BookRecomItemHolder(this);
			holder.titleView = (TextView)view.findViewById(R.id.refresh_item_book_recom_tv);
			// Only vertical padding of 20 px is applied; left and right padding are set to 0.
			holder.titleView.setPadding(0, 20, 0, 20);
			view.setTag(holder);
		}else{
			holder = (BookRecomItemHolder)view.getTag();
		}
		
		// The colour is read from the theme on every bind, not only when the row is inflated, so a
		// reused row picks up the current theme.
		holder.titleView.setTextColor(settings.getTextColor(context, true));
		// Every item must be a RecInfo, or this cast throws.
		holder.titleView.setText(((RecInfo)items.get(position)).getName());
		
		return view;
	}

}
