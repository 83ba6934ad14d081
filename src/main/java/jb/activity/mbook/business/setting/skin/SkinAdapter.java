/*
 * Grid adapter over a raw list of PayController skins. Each row's views sit in a SkinViewHolder
 * kept in the view tag, and bind fills them by position.
 */
package jb.activity.mbook.business.setting.skin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;

import java.util.List;

public class SkinAdapter  extends BaseListAdapter  {
	/**
	 * SkinViewHolder.bind reads this list directly. setSkins replaces it without notifying, so
	 * callers must call notifyDataSetChanged themselves.
	 */
	List skins;
	private LayoutInflater inflater;
	SkinViewHolder holder;

	public SkinAdapter(Context context, List entities) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.skins = entities;
	}
	
	public void setSkins(List skins) {
		this.skins = skins;
	}

	@Override
	public int getCount() {
		return skins == null ? 0 : skins.size();
	}

	@Override
	public Object getItem(int position) {
		// The cast throws if the list holds any other type.
		return skins == null ? null : (PayController)skins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// This shared field is overwritten on every call, so it only points at the holder of the
		// last bound row.
		holder = null;
		View view = convertView;
		if (convertView == null){
			// New rows get a new holder stored in the tag, and recycled rows reuse the one already
			// there.
			view = inflater.inflate(R.layout.item_vpi_skin, parent, false);
			holder = new SkinViewHolder(this,view);
			view.setTag(holder);
		}else{
			holder = (SkinViewHolder) view.getTag();
		}
		holder.bind(position);
		return view;
	}


}
