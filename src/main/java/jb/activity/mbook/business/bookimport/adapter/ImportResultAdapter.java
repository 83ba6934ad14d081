/*
 * Binds imported-book search results, both folders and book files, to list rows, and tracks which
 * positions the user has checked. Checked positions live in a list of boxed ints that is shared by
 * toggleCheck, the folder checkbox click handler and getView. This means selections survive row
 * recycling, and a listener is told about each change. Each getView resets the recycled holder
 * before binding, so no state from a previous row leaks through. Items already imported cannot be
 * checked through toggleCheck. Instead, they show an imported marker in place of the checkbox.
 */
package jb.activity.mbook.business.bookimport.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.TopView;
import jb.activity.mbook.business.bookimport.BookItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ImportResultAdapter extends BaseAdapter {

	
	public static int titleTextColor = R.color.text_black;
	public static int titleTextColorChecked = R.color.text_black;
	public static int infoTextColor = R.color.text_gray;
	public static int dateTextColor = R.color.text_gray;
	/**
	 * Holds Integer positions into items; positions are not shifted if items changes.
	 */
	List checkedPositions = new ArrayList();
	private LayoutInflater inflater;
	private Context context = null;
	private CheckChangeListener listener = null;
	/**
	 * Reassigned by every getView call, so it refers only to the row bound most recently.
	 */
	private ResultViewHolder holder = null;
	TopView topView = null;
	Drawable normalDrawable = null;
	Drawable pressedDrawable = null;

	ArrayList items;
	
	public ImportResultAdapter(Context context) {
		items = new ArrayList();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * Converts bytes to megabytes with at most two decimals, e.g. 1572864 bytes gives 1.5 and
	 * prints "1.5M".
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
	 * The view must be a row built by getView, since its tag is read as a ResultViewHolder.
	 */
	public void toggleCheck(int position, View view) {
		
		ResultViewHolder holder = (ResultViewHolder)view.getTag();
		//判断是否已经导入
		if (((BookItem)items.get(position)).isImported()) {
			
			ToastUtil.showToast(context, R.string.book_import_item_click_warning);
			
		} else {
			
			if (checkedPositions.contains(position)) {
				
				// The Object cast selects List.remove(Object), so the position value is removed
				// and not the element at that index.
				checkedPositions.remove((Object)position);
				holder.checkBox.setChecked(false);
				
			} else {
				
				checkedPositions.add((Object)position);
				holder.checkBox.setChecked(true);

			}

			if (listener != null) {
				listener.onCheckChanged();
			}
			
		}
		
	}
	
	public void setDecorations(TopView topView, Drawable drawable, Drawable drawable2) {
		this.topView = topView;
		this.normalDrawable = drawable;
		this.pressedDrawable = drawable2;
	}
	
	public void setListener(CheckChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Every property that a binding may change is restored here, including hiding the imported
	 * marker and making the checkbox non-clickable. Folder rows turn clicking back on in getView.
	 */
	protected void resetHolder(ResultViewHolder holder) {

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
	
	/**
	 * Returns the live list, so callers see later toggles and can change the selection directly.
	 */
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
		holder = null;
		if (view == null) {
			
			view = inflater.inflate(R.layout.item_book_import_result_item, null);
			holder = new ResultViewHolder(this,view);
			view.setTag(holder);
			
		} else {
			
			holder = (ResultViewHolder)view.getTag();
			
		}
		
		resetHolder(holder);
		holder.layout.setBackgroundResource(R.drawable.mb_book_import_listview_item_selector);
		holder.nameView.setText(((BookItem)items.get(position)).getName());
		holder.dateView.setText(((BookItem)items.get(position)).getDate());
		if (((BookItem)items.get(position)).isImported()) {
			holder.checkBox.setVisibility(View.GONE);
			holder.importedView.setVisibility(View.VISIBLE);
		}
		
		// Reapplying the check state is needed because a recycled checkbox may still show the
		// state of another position.
		if (checkedPositions.contains(position)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		
		switch (((BookItem)items.get(position)).getType()) {
		
		// folder
		case -1:
			
			// Only folder rows let the checkbox take clicks, and they toggle the same
			// checkedPositions list as toggleCheck.
			holder.checkBox.setClickable(true);
			// The click handler needs this row's holder, but the holder field is replaced by later
			// getView calls, so a final local copy is captured.
			final ResultViewHolder rowHolder = holder;
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if (checkedPositions.contains(position)) {

						// 取消原先的选择
						checkedPositions.remove((Object) position);
    					rowHolder.checkBox.setChecked(false);
    					listener.onCheckChanged();

					} else {

						checkedPositions.add((Object) position);
						rowHolder.checkBox.setChecked(true);
						listener.onCheckChanged();

					}
					
				}
			});
			holder.iconView.setImageResource(R.drawable.mb_foldericon);
			// Folders show their item count with the "项" suffix instead of a file size.
			holder.infoView.setText(((BookItem)items.get(position)).getItemCount()+"项");
			break;

		case 1:
			
			holder.iconView.setImageResource(R.drawable.mb_book_import_filetype_epub);
			holder.infoView.setText(formatSize(((BookItem)items.get(position)).getSize()));
			break;

		case 2:

			holder.iconView.setImageResource(R.drawable.mb_book_import_filetype_txt);
			holder.infoView.setText(formatSize(((BookItem)items.get(position)).getSize()));
			break;

		case 3:

			holder.iconView.setImageResource(R.drawable.mb_book_import_filetype_umd);
			holder.infoView.setText(formatSize(((BookItem)items.get(position)).getSize()));
			break;

		// Other type values keep the icon and info text that resetHolder cleared.
		default:
			break;
		}
		
		return view;
	}

}
