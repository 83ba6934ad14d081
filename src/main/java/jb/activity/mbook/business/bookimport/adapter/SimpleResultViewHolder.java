/*
 * Caches the views of one import result row for SimpleImportResultAdapter, which keeps it as the
 * row's tag and reads it back when the row is recycled. It uses the same layout ids as
 * ResultViewHolder, so both adapters can inflate item_book_import_result_item.
 */
package jb.activity.mbook.business.bookimport.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;

class SimpleResultViewHolder {

	final SimpleImportResultAdapter adapter;
	LinearLayout layout;
	TextView nameView;
	TextView infoView;
	TextView dateView;
	ImageView iconView;
	CheckBox checkBox;
	TextView importedView;
	View dividerView;
	
	public SimpleResultViewHolder(SimpleImportResultAdapter adapter, View contentView) {
		
		this.adapter = adapter;

		// A null view leaves every view field null, and resetHolder would then fail on its first
		// access.
		if (contentView != null) {
			layout = (LinearLayout)contentView.findViewById(R.id.book_import_tv_result_layout);
			nameView = (TextView)contentView.findViewById(R.id.book_import_tv_result_name);
			infoView = (TextView)contentView.findViewById(R.id.book_import_tv_result_infos);
			dateView = (TextView)contentView.findViewById(R.id.book_import_tv_result_lastmodifydate);
			iconView = (ImageView)contentView.findViewById(R.id.book_import_imv_result_icon);
			checkBox = (CheckBox)contentView.findViewById(R.id.book_import_cb_result_checked);
			importedView = (TextView)contentView.findViewById(R.id.book_import_tv_result_imported);	
			dividerView = contentView.findViewById(R.id.book_import_vi_result_line);
		}

	}

}
