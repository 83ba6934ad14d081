/*
 * Flattens a ProtocolItem into list rows: one title row, followed by one row for each RecInfo, all
 * stored as SuperBookItem entries in items. getView draws type 2 rows as books and any other type
 * as a title bar. A book row uses a compact default-cover layout when its info has displayType 2.
 * A second setData with the same title rebuilds the list, while a different title appends a new
 * section after the existing rows. getItem returns the row's RecInfo, so the title row yields
 * null.
 */
package com.norrobex.superbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;

import java.util.ArrayList;
import java.util.List;

public class SuperBookAdapter extends BaseListAdapter {
	/**
	 * This is a raw list of SuperBookItem. Once data is set, index 0 is always a title row,
	 * because setData adds its title row before any book rows.
	 */
	private List items = new ArrayList();
	private LayoutInflater inflater = null;
	private View listParent = null;
	/**
	 * Pixel sizes read from dimension resources and applied to the default cover in the compact
	 * layout.
	 */
	private int iconWidth;
	private int iconHeight;
	
	public SuperBookAdapter(Context context){
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		iconWidth = context.getResources().getDimensionPixelSize(R.dimen.item_linkicon_width);
		iconHeight = context.getResources().getDimensionPixelSize(R.dimen.item_linkicon_height);
	}
	
	public void setData(ProtocolItem item){
		
		// The new title is compared with the first row's title. A reload with the same title, such
		// as a retry, clears the list and rebuilds it, so rows are not duplicated. When rows
		// exist, getTitle must not be null, or equals throws.
		if (items.size() > 0 && item.getTitle().equals(((SuperBookItem)items.get(0)).title)) {
			items.clear();
		}
		
		// Title rows keep type 0 and a null info.
		SuperBookItem superBookItem = new SuperBookItem(this);
		superBookItem.title = item.getTitle();
		items.add(superBookItem);
		
		List<RecInfo> list = item.getList();
		for (RecInfo info : list) {
			superBookItem = new SuperBookItem(this);
			// Type 2 is what getView checks to draw a book row.
			superBookItem.type = 2;
			superBookItem.info = info;
			items.add(superBookItem);
		}
		// ShowDataRunnable calls setData on the handler, so this notification reaches the ListView
		// from that thread.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			// Title rows return null here because their info is never set.
			return ((SuperBookItem) items.get(position)).info;
		}else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SuperBookItem superBookItem = (SuperBookItem)items.get(position);
		if (listParent == null) {
			listParent = parent;
		}
		SuperBookViewHolder holder;
		// A new row is inflated once and its child views are cached in a SuperBookViewHolder
		// stored as the tag. A recycled row can come from either row type, which is why each
		// branch below sets the visibility of the views it uses.
		if (convertView == null) {
			
			holder = new SuperBookViewHolder(this);
			convertView = inflater.inflate(R.layout.mb_book_recom_list_item, null);
			holder.coverExt = convertView.findViewById(R.id.bookcoverext);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.bookcover);
			holder.defaultCover = (ImageView) convertView.findViewById(R.id.default_cover);
			holder.nameView = (TextView) convertView.findViewById(R.id.bookname);
			holder.briefView = (TextView) convertView.findViewById(R.id.bookbrief);
			holder.authorView = (TextView) convertView.findViewById(R.id.bookauthor);
			holder.statusView = (TextView) convertView.findViewById(R.id.bookstatus);
			holder.titleIdView = (TextView) convertView.findViewById(R.id.titleid);
			holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.recom_listview_item_data);
			convertView.setTag(holder);
		}else {
			holder = (SuperBookViewHolder)convertView.getTag();
		}
		
		if (superBookItem.type == 2) {
			holder.coverExt.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.titleIdView.setVisibility(View.GONE);
			holder.dataLayout.setBackgroundResource(R.drawable.mb_book_list_item_selector);
			// displayType 2 shows only the name, over a default cover sized to iconWidth by
			// iconHeight, and hides brief, author and status. Its cover URL comes from getIconUrl
			// rather than getUrl(context).
			if (superBookItem.info.getDisplayType() == 2) {
				holder.coverImage.setVisibility(View.GONE);
				holder.defaultCover.setVisibility(View.VISIBLE);
				loadImage(holder.defaultCover, R.drawable.mb_default_norrobex_cover, superBookItem.info.getImage().getIconUrl());
				holder.defaultCover.getLayoutParams().width = iconWidth;
				holder.defaultCover.getLayoutParams().height = iconHeight;

				holder.briefView.setVisibility(View.GONE);
				holder.authorView.setVisibility(View.GONE);
				holder.statusView.setVisibility(View.GONE);
				
				holder.nameView.setText(superBookItem.info.getName());
				
			} else {
				holder.defaultCover.setVisibility(View.GONE);
				holder.coverImage.setVisibility(View.VISIBLE);
				loadImage(holder.coverImage, R.drawable.mb_default_norrobex_cover, superBookItem.info.getImage().getUrl(context));
				holder.briefView.setVisibility(View.VISIBLE);
				holder.authorView.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.VISIBLE);
				
				holder.nameView.setText(superBookItem.info.getName());
				holder.briefView.setText(superBookItem.info.getBrief());
				// Kind 1 puts the author in this field, and any other kind puts getInfoText there
				// instead.
				if (superBookItem.info.getKind() == 1) {
					holder.authorView.setText(superBookItem.info.getAuthor());
				} else {
					holder.authorView.setText(superBookItem.info.getInfoText());
				}
				// Status 1 picks the booksuperadapter_1 string, and every other value picks
				// booksuperadapter_2.
				holder.statusView.setText(superBookItem.info.getStatus() == 1 ? convertView.getResources().getString(R.string.booksuperadapter_1) : convertView.getResources().getString(R.string.booksuperadapter_2));
			}
			
		}else {
			// Title rows hide the cover area and all book text, and they use the tab_unsel color
			// in place of the item selector background.
			holder.coverExt.setVisibility(View.GONE);
			holder.dataLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_unsel));
			if (superBookItem.title != null) {
				holder.titleIdView.setVisibility(View.VISIBLE);
				holder.titleIdView.setText(superBookItem.title);
			}
			holder.nameView.setVisibility(View.GONE);
			holder.briefView.setVisibility(View.GONE);
			holder.authorView.setVisibility(View.GONE);
			holder.statusView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
