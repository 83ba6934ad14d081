/*
 * Lists notification messages and tracks which were read, keeping the read ids as a
 * comma-separated string in ConfigManager under "msgisread". updateData turns each loaded page of
 * MsgData into MsgItem rows marked read or unread, and prunes stale read ids once the last page is
 * in. onItemClick opens a message's action URL, marks it read, saves the string and broadcasts
 * "action_msgcount". getView colours and fills rows through a ViewHolder kept as the row tag.
 */
package com.norrobex.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.DialogHost;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.config.ConfigManager;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.data.MsgData;
import com.norrobex.protocol.response.parser.ListResponse;

import java.util.ArrayList;

public class MsgCenterAdapter extends BaseListAdapter implements android.widget.AdapterView.OnItemClickListener{

	private final int tagColor1 = 0xFF3DABDC;
	private final int tagColor2 = 0xFFDC843D;
	private final int tagColor3 = 0xFF94DB3D;
	private final int readTagColor = 0xFF9D9D9E;
	private LayoutInflater inflater = null;
	private ArrayList items = null;
	/**
	 * Kept in step with readIdList, each id followed by a comma, e.g. "5,9," for ids 5 and 9.
	 */
	private String readIds = "";
	private ArrayList readIdList = null;
	
	public MsgCenterAdapter(Context context){
		this.context = context;
		items = new ArrayList();
		this.inflater = LayoutInflater.from(context);
		this.readIds = ConfigManager.getInstance().getString("msgisread", "");
		this.readIdList = new ArrayList();
		
		// Java's split drops trailing empty strings, so "5,9," yields just "5" and "9"; duplicate
		// ids are added once.
		String[] ss = this.readIds.split(",");
		for(int i=0; i < ss.length; i++){
			if(!readIdList.contains(ss[i]))
				this.readIdList.add(ss[i]);
		}
	}
	
	/**
	 * A page number of 1 or less replaces the rows, and later pages append, so rows keep their
	 * loading order.
	 */
	public void updateData(ListResponse resp){
		if(resp.getPage() <= 1)
			items.clear();
		
		ArrayList list = (ArrayList) resp.getList();
		if(list != null){
			for(int i=0; i<list.size(); i++){
				MsgData data = (MsgData) list.get(i);
				MsgItem item = new MsgItem(this);
				item.msgId = data.getMsgId();
				// Ids are compared as strings, so the int 5 matches a stored "5".
				if(readIdList.contains(""+item.msgId)) {
					item.readState = 1;
					item.iconRes = R.drawable.mb_msg_read;
				} else{
					item.readState = 0;
					item.iconRes = R.drawable.mb_msg_unread;
				}
				item.title = data.getTitle();
				item.time = data.getTime();
				item.actionUrl = data.getActionUrl();
				item.content = data.getContent();
				item.imageUrl = data.getImageUrl();
				items.add(item);
			}
		}
		
		//检查数据有效性，移除本地已读记录中不在当前列表里的id
		ArrayList removeList = new ArrayList();
		// Read ids that match no loaded item are dropped, once the last page is loaded, so read ids
		// of pages not loaded yet are kept. The string is then rebuilt with a comma after each id.
		for(int i=0; i<this.readIdList.size(); i++){
			String msgId = ((String)this.readIdList.get(i)).trim();
			boolean isExist = false;
			for(int j=0; j<items.size(); j++){
				MsgItem item = (MsgItem) items.get(j);
				if((item.msgId+"").equals(msgId)){
					isExist = true;
					break;
				}
			}
			if(!isExist) removeList.add(msgId);
		}
		// Example: with "5,9," stored and ids 5 and 7 loaded on the last page, 9 is removed and
		// "5," is saved.
		if(removeList.size() > 0 && resp.getPage() >= resp.getPageCount()){
			readIdList.removeAll(removeList);
			this.readIds = "";
			for(int k=0; k<this.readIdList.size(); k++){
				this.readIds += this.readIdList.get(k) + ",";
				ConfigManager.getInstance().putString("msgisread", this.readIds);
			}
		}
		
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if(items != null && position >= 0 && position < items.size())
			return items.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, not the message id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgItem item = (MsgItem) getItem(position);
		ViewHolder holder = null;
		
		if(convertView == null || convertView.getTag() == null){
			holder = new ViewHolder(this);
			convertView = inflater.inflate(R.layout.mb_msg_center_list_item, null);
			holder.coverView = (ImageView) convertView.findViewById(R.id.msgcover);
			holder.headColor = (ImageView) convertView.findViewById(R.id.headcolor);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.triImage = (ImageView) convertView.findViewById(R.id.triimg);
			holder.dividerView = (ImageView) convertView.findViewById(R.id.devideline);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		// The header colour cycles by position: rows 0 and 3 get tagColor1, 1 and 4 get tagColor2,
		// and 2 and 5 get tagColor3.
		if(position % 3 == 0){
			holder.headColor.setBackgroundColor(tagColor1);
		}else if(position % 3 == 1){
			holder.headColor.setBackgroundColor(tagColor2);
		} else if(position % 3 == 2){
			holder.headColor.setBackgroundColor(tagColor3);
		}
		
		// For the "go" channel the colour tag and the divider are hidden.
		if (AppConfig.getChannel().equals("go")) {
			holder.headColor.setVisibility(View.GONE);
			holder.dividerView.setVisibility(View.GONE);
		}
		
		loadImage(holder.coverView, item.iconRes, item.imageUrl);
		// Set after the cycling colour, so a read row always shows the grey readTagColor.
		if(1 == item.readState){
			holder.headColor.setBackgroundColor(readTagColor);
		}
		// A null title or time is shown as a single space.
		if(item.title != null)
			holder.titleView.setText(item.title);
		else holder.titleView.setText(" ");
		if(item.time != null)
			holder.timeView.setText(item.time);
		else holder.timeView.setText(" ");
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MsgItem item = (MsgItem) getItem(position);
		// Rows without a non-empty action URL ignore clicks.
		if(item != null && item.actionUrl != null && item.actionUrl.length() > 0){
			ProtocolHelper.open((DialogHost)this.context, null, item.actionUrl, 4457);
			
			item.readState = 1;
			item.iconRes = R.drawable.mb_msg_read;
			
			String msgId = item.msgId + "";
			// A repeat click on a read message saves and broadcasts nothing, but the list is still
			// refreshed.
			if(!this.readIdList.contains(msgId)){
				this.readIdList.add(msgId);
				this.readIds += msgId;
				this.readIds += ",";
				ConfigManager.getInstance().putString("msgisread", this.readIds);
				
				//Bc消息
				Intent intent = new Intent();
				intent.setAction("action_msgcount");
				this.context.sendBroadcast(intent);
			}
			this.notifyDataSetChanged();
		}
	}
}
