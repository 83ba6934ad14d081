/*
 * Holds TopicInfo rows for the topic list and binds each one to a cached row view. setData appends
 * the response's topics to those already held, so successive pages add up. setData itself does not
 * notify the list. getView fills the name, subtitle, time, issue and cover of each row, and hides
 * the issue for the go channel.
 */
package com.norrobex.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.protocol.data.TopicInfo;
import com.norrobex.protocol.response.TopicListResponse;

import java.util.ArrayList;

public class TopicAdapter extends BaseListAdapter
{
	private LayoutInflater inflater = null;
	/**
	 * items stays null until the first setData, and getCount and getItem treat null as empty.
	 */
	private ArrayList items = null;

	public TopicAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setData(TopicListResponse response){
		if (items == null) {
			items = new ArrayList();
		}
		// Topics are only appended and never cleared here; for example, two pages of 10 topics
		// give 20 rows.
		for (int i = 0; i < response.getTopics().size(); i++) {
			items.add(response.getTopics().get(i));
		}
	}

	@Override
	public int getCount()
	{
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0L;
	}

	/**
	 * 获取专题列表页面item视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent){

		// getView runs only for positions below getCount, so items is non-null here.
		TopicInfo topicInfo = (TopicInfo)items.get(position);

		TopicViewHolder viewHolder;
		// A view without a tag is inflated fresh rather than reused.
		if ((convertView == null) || (convertView.getTag() == null)) {
			viewHolder = new TopicViewHolder(this);
			convertView = inflater.inflate(R.layout.mb_book_topic_listview_item_layout, null);

			viewHolder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.topic_listview_item));
			viewHolder.nameView = ((TextView)viewHolder.itemLayout.findViewById(R.id.book_topicname));
			viewHolder.subNameView = ((TextView)viewHolder.itemLayout.findViewById(R.id.book_topicsecname));
			viewHolder.timeView = ((TextView)viewHolder.itemLayout.findViewById(R.id.book_topictime));
			viewHolder.issueView = ((TextView)viewHolder.itemLayout.findViewById(R.id.book_topicissue));
			viewHolder.coverImage = ((ImageView)viewHolder.itemLayout.findViewById(R.id.topic_bookcover));

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (TopicViewHolder)convertView.getTag();
		}
		// "go" 渠道下不显示期号
		if (!AppConfig.getChannel().equals("go")) {
			viewHolder.issueView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.issueView.setVisibility(View.GONE);
		}

		viewHolder.nameView.setText(topicInfo.getTitle());
		viewHolder.subNameView.setText(topicInfo.getSubTitle());
		viewHolder.timeView.setText(topicInfo.getPubTime());
		// The issue text is the number followed by the booktopicadapter_1 suffix, and it is set
		// even when the view is hidden.
		viewHolder.issueView.setText(topicInfo.getNumber() + convertView.getResources().getString(R.string.booktopicadapter_1));

		loadImage(viewHolder.coverImage, R.drawable.mb_default_norrobex_cover, topicInfo.getImage().getUrl(context));

		return convertView;
	}
}
