/*
 * Backs a list of records parsed from plain strings. loadData splits each record on spaces, using
 * the first two words as the item's name and the rest as its detail. getView shows them in a row
 * wrapped in a new RelativeLayout. The type given at construction does not affect display;
 * RecordRequestTask reads it through getType and sends it as dtype.
 */
package com.norrobex.rechargerecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.response.RecordListResponse;

import java.util.ArrayList;

public class RecordAdapter extends BaseAdapter {
	protected ArrayList items;
	protected LayoutInflater inflater;
	protected Context context;
	protected int type;
	
	
	public RecordAdapter(Context context, int type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		items = new ArrayList();
		this.type = type;
	}
	
	public int getType(){
		return type;
	}
	
	/**
	 * 加载记录列表信息
	 */
	public void loadData(Object data) {
		// A response for page 1 or lower replaces the list; later pages append to it.
		if(data instanceof RecordListResponse){
			RecordListResponse listResponse = (RecordListResponse)data;
			if(listResponse.getCurrentPage() <= 1){
				items.clear();
			}
			ArrayList logs = (ArrayList)listResponse.getRecords();
			for(int i=0;logs!=null&&i<logs.size();i++){
				String st = (String)logs.get(i);
				// For example, 'a b 30 coins' splits into four parts, giving name 'a b' and detail
				// '30 coins ' with a trailing space. Runs of spaces yield empty parts that still
				// count toward length. A string with two or fewer parts adds no item.
				String st2[] = st.split(" ");
				int length = st2.length;
				String temp = "";
				if (length > 2) {
					temp = st2[0] + " " + st2[1];
					String temp2 = "";
					for (int k = 2; k < length; k++) {
						temp2 += st2[k];
						temp2+=" ";
					}
					RecordItem recordItem = new RecordItem(this);
					recordItem.name= temp;
					recordItem.detail = temp2;
					items.add(recordItem);
				}else{
					for (int j = 0; j < length; j++) {
						temp += st2[j];
					}
				}
				
			}
		}
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? -1 : items.size();
	}

	public Object getItem(int position) {
		return items == null || position > items.size() ? null : items
				.get(position);
	}

	public long getItemId(int position) {
		return items == null || position > items.size() ? -1 : position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		RecordItem item = (RecordItem) this.getItem(position);
		RecordViewHolder holder = null;
		if (view == null || view.getTag() == null) {
			holder = new RecordViewHolder(this);
			// Each new row is the inflated layout inside a new RelativeLayout. The holder is
			// tagged on that outer view, which is the one the list hands back for reuse.
			RelativeLayout vi = new RelativeLayout(context); 
			view = vi;
			RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.mb_record_recharge_list_item, null);
			holder.name = (TextView)itemLayout.findViewById(R.id.name);
			holder.buyButton = (TextView)itemLayout.findViewById(R.id.buy);
			vi.addView(itemLayout);
			
			view.setTag(holder);
		} else {
			holder = (RecordViewHolder) view.getTag();
		}
		
		holder.position = position;
		if (item.name != null) {
			holder.name.setText(item.name);
		}
		if (item.detail != null) {
			holder.buyButton.setText(item.detail);
		}
		return view;
	}
}
