/*
 * Binds book-file import results to list rows, without folders, and tracks the positions the user
 * has checked. toggleCheck and getView share checkedPositions, so recycled rows show the right
 * state. Items already imported cannot be checked and show a marker instead. Each getView resets
 * the recycled holder before binding. The info text is always the file size, and the icon depends
 * on the item type.
 */
package jb.activity.mbook.business.bookimport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;
import jb.activity.mbook.business.bookimport.BookItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 仅含书籍的适配器
 *
 */
public class SimpleImportResultAdapter extends BaseAdapter {

	
	public static int titleTextColor = R.color.text_black;
	public static int titleTextColorChecked = R.color.text_black;
	public static int infoTextColor = R.color.text_gray;
	public static int dateTextColor = R.color.text_gray;
	/**
	 * Holds Integer positions into items, and getCheckedPositions returns this same list.
	 */
	private List checkedPositions = new ArrayList();
	private LayoutInflater inflater;
	private Context context = null;
	private SelectionChangeListener listener = null;

	private ArrayList items;
	
	public SimpleImportResultAdapter(Context context) {
		items = new ArrayList();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Megabytes with up to two decimals, e.g. 524288 bytes gives 0.5 and prints "0.5M".
	 */
	private String formatSize(long bytes) {
		DecimalFormat df = new DecimalFormat("0.##");
		float mb = bytes/1024f/1024f;
		return df.format(mb)+"M";
	}
	
	public ArrayList getItems() {
		return items;
	}
	
	/**
	 * The view's tag must be a SimpleResultViewHolder, as set by getView.
	 */
	public void toggleCheck(int position, View view) {
		
		SimpleResultViewHolder holder = (SimpleResultViewHolder)view.getTag();
		//判断是否已经导入
		if (((BookItem)items.get(position)).isImported()) {
			
			ToastUtil.showToast(context, R.string.book_import_item_click_warning);
			
		} else {
			
			if (checkedPositions.contains(position)) {
				
				// Casting to Object removes the matching value rather than the element at that
				// index.
				checkedPositions.remove((Object)position);
				holder.checkBox.setChecked(false);
				
			} else {
				
				checkedPositions.add((Object)position);
				holder.checkBox.setChecked(true);

			}

			if (listener != null) {
				listener.onSelectionChanged();
			}
			
		}
		
	}
	
	public void setListener(SelectionChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Restores every property changed by a previous binding, leaving the checkbox non-clickable
	 * and the imported marker hidden.
	 */
	protected void resetHolder(SimpleResultViewHolder holder) {

		holder.nameView.setText(null);
		holder.infoView.setText(null);
		holder.dateView.setText(null);
		
		holder.nameView.setVisibility(View.VISIBLE);
		holder.infoView.setVisibility(View.VISIBLE);
		holder.dateView.setVisibility(View.VISIBLE);
		holder.dividerView.setVisibility(View.VISIBLE);

		holder.layout.setBackgroundResource(0);
		holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setChecked(false);
		holder.checkBox.setClickable(false);
		holder.iconView.setImageResource(0);
		holder.importedView.setVisibility(View.GONE);
		
	}
	
	public List getCheckedPositions() {
		return this.checkedPositions;
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	
	@Override
	public Object getItem(int arg0) {
		return this.items.get(arg0);
	}

	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// A local holder keeps each call independent of the others.
		SimpleResultViewHolder holder = null;
		if (view == null) {
			
			view = inflater.inflate(R.layout.item_book_import_result_item, null);
			holder = new SimpleResultViewHolder(this,view);
			view.setTag(holder);
			
		} else {
			
			holder = (SimpleResultViewHolder)view.getTag();
			
		}
		
		resetHolder(holder);
		
		holder.layout.setBackgroundResource(R.drawable.mb_book_import_listview_item_selector);
		holder.nameView.setText(((BookItem)items.get(position)).getName());
		holder.infoView.setText(formatSize(((BookItem)items.get(position)).getSize()));
		holder.dateView.setText(((BookItem)items.get(position)).getDate());
		if (((BookItem)items.get(position)).isImported()) {
			holder.checkBox.setVisibility(View.GONE);
			holder.importedView.setVisibility(View.VISIBLE);
		}
		
		// Recycled checkboxes may show another position's state, so it is set on every bind.
		if (checkedPositions.contains(position)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		switch (((BookItem)items.get(position)).getType()) {
		
		case 1:
			
			holder.iconView.setImageResource(R.drawable.mb_book_import_filetype_epub);
			break;

		case 2:

			holder.iconView.setImageResource(R.drawable.mb_book_import_filetype_txt);
			break;

		case 3:

			holder.iconView.setImageResource(R.drawable.mb_book_import_filetype_umd);
			break;

		// Other type values leave the icon cleared by resetHolder.
		default:
			break;
		}
		
		return view;
	}

}
