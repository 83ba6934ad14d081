/*
 * Lists received records, each drawn with an icon and colors chosen by its numeric state. loadData
 * splits each record string on '|' and fills as many fields as the parts allow. getView then picks
 * one of four styles by state. headDrawables and fontColors are built once in the constructor and
 * read by fixed index, so their insertion order must stay in step with getView.
 */
package com.norrobex.rechargerecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.response.RecordListResponse;
import com.norrobex.util.StringUtils;

import java.util.ArrayList;

public class PresentRecordAdapter extends RecordAdapter {
	/**
	 * Four icons indexed by state minus one: index 0 serves state 1 and index 3 serves state 4.
	 */
	private ArrayList headDrawables;
	/**
	 * Eight colors. Indexes 0 to 3 follow states 1 to 4 for the main texts, 4 is the attribute
	 * color, and 5 to 7 color the state label. getView reuses 7 for both attribute and label in
	 * state 4, and 2 for the attribute in state 3.
	 */
	private ArrayList fontColors;

	public PresentRecordAdapter(Context context, int type) {
		super(context,type);

		headDrawables = new ArrayList();
		// 谷粒状态的头像图标
		headDrawables.add(context.getResources().getDrawable(R.drawable.mb_record_never_head));//未使用
		headDrawables.add(context.getResources().getDrawable(R.drawable.mb_record_already_head));//已使用
		headDrawables.add(context.getResources().getDrawable(R.drawable.mb_record_overdue_head));//已过期
		headDrawables.add(context.getResources().getDrawable(R.drawable.mb_record_useing_head));//使用中

		fontColors = new ArrayList();
		fontColors.add(context.getResources().getColor(R.color.record_present_never_font_color));// 未使用的字体颜色
		fontColors.add(context.getResources().getColor(R.color.record_present_already_font_color));// 已使用的字体颜色
		fontColors.add(context.getResources().getColor(R.color.record_present_overdue_font_color));// 已过期的字体颜色
		fontColors.add(context.getResources().getColor(R.color.record_present_useing_font_color));// 使用中的字体颜色
		fontColors.add(context.getResources().getColor(R.color.record_present_guli_attribute_font_color));// 谷粒类型的颜色
		fontColors.add(context.getResources().getColor(R.color.record_present_guli_state1_font_color));// 谷粒状态颜色
		fontColors.add(context.getResources().getColor(R.color.record_present_guli_state2_font_color));// 谷粒状态颜色
		fontColors.add(context.getResources().getColor(R.color.record_present_guli_state3_font_color));// 谷粒状态颜色
	}

	/**
	 * A response for page 1 or lower replaces the list; later pages append to it. Data that is not
	 * a RecordListResponse leaves items untouched but still triggers a refresh.
	 */
	public void loadData(Object data) {
		if(data instanceof RecordListResponse) {
			RecordListResponse listResponse = (RecordListResponse)data;
			if(listResponse.getCurrentPage() <= 1){
				items.clear();
			}
			ArrayList logs = (ArrayList)listResponse.getRecords();
			//“接收谷粒”类型数据格式为：日期|谷粒类型|谷粒数量|有效期|状态，用“|”分隔
			//状态为数字：1为未使用，2为已使用，3为已过期，4为使用中
			for (int i = 0; logs != null && i < logs.size(); i++) {
				String st = (String) logs.get(i);
				// split takes a regex, so the bar is escaped. Trailing empty parts are dropped, so
				// 'd|t|5||' yields three parts.
				String[] st2 = st.split("\\|");

				// Part 0 is never stored, and the branches fill fields cumulatively by length. For
				// example, 'd|A|10|x|2' gives attribute A, count 10, validity x and state 2, while
				// 'd|A|10' gives only attribute and count. A string with a single part adds no
				// item.
				int length = st2.length;
				if (length >= 5) {
					PresentRecordItem recordItem = new PresentRecordItem(this);
					recordItem.attribute = st2[1];
					recordItem.count = st2[2];
					recordItem.validityDate = st2[3];
					String sta =st2[4]; 
					// A non-numeric state leaves state at 0, which matches no style branch in
					// getView.
					if (StringUtils.isNumeric(sta)) {
						recordItem.state = Integer.parseInt(sta);
					}
					items.add(recordItem);
				} else if (length >= 4) {
					PresentRecordItem recordItem = new PresentRecordItem(this);
					recordItem.attribute = st2[1];
					recordItem.count = st2[2];
					recordItem.validityDate = st2[3];
					items.add(recordItem);
				} else if (length >= 3) {
					PresentRecordItem recordItem = new PresentRecordItem(this);
					recordItem.attribute = st2[1];
					recordItem.count = st2[2];
					items.add(recordItem);
				} else if (length >= 2) {
					PresentRecordItem recordItem = new PresentRecordItem(this);
					recordItem.attribute = st2[1];
					items.add(recordItem);
				}

			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A recycled row is reused only if it carries a tag, and that tag is cast to
	 * PresentViewHolder. Otherwise a new row is inflated and its six views are looked up once.
	 */
	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		PresentRecordItem item = (PresentRecordItem) this.getItem(position);
		PresentViewHolder holder = null;
		if (view == null || view.getTag() == null) {
			holder = new PresentViewHolder(this);

			view = inflater.inflate(R.layout.mb_record_present_list_item, null);

			holder.icon = (ImageView) view.findViewById(R.id.record_iv_present_item_head);
			holder.guliText = (TextView) view.findViewById(R.id.record_tv_guli_text);
			holder.guliCount = (TextView) view.findViewById(R.id.record_tv_guli_count);
			holder.validityDateText = (TextView) view.findViewById(R.id.record_tv_validity_date);
			holder.attributeText = (TextView) view.findViewById(R.id.record_tv_guli_attribute);
			holder.stateText = (TextView) view.findViewById(R.id.record_tv_guli_state);

			view.setTag(holder);
		} else {
			holder = (PresentViewHolder) view.getTag();
		}

		holder.position = position;
		if (item.count != null) {
			holder.guliCount.setText(item.count);
		}
		if (item.validityDate != null) {
			// The label string is followed directly by the stored value, with no separator added.
			holder.validityDateText.setText(context.getString(R.string.mb_record_validity_date)+item.validityDate);
		}
		if (item.attribute!= null) {
			holder.attributeText.setText(item.attribute);
		}

		// State selects icon headDrawables[state-1] and main-text color fontColors[state-1]. For
		// example, state 3 uses icon 2 and color 2 for the four texts, while its label uses color
		// 6. Any state outside 1 to 4, including the 0 left by missing or non-numeric parts,
		// changes no icon, color or label.
		if (item.state == 1) {
			holder.icon.setImageDrawable((Drawable) headDrawables.get(0));//未使用
			holder.guliText.setTextColor(((Integer)fontColors.get(0)).intValue()); //未使用字体颜色	
			holder.guliCount.setTextColor(((Integer)fontColors.get(0)).intValue());
			holder.validityDateText.setTextColor(((Integer)fontColors.get(0)).intValue());
			holder.attributeText.setTextColor(((Integer)fontColors.get(4)).intValue());
			holder.stateText.setText(context.getString(R.string.mb_record_never));
			holder.stateText.setTextColor(((Integer)fontColors.get(5)).intValue());
		} else if (item.state == 2) {
			holder.icon.setImageDrawable((Drawable) headDrawables.get(1));//已使用	
			holder.guliText.setTextColor(((Integer)fontColors.get(1)).intValue()); //字体颜色	
			holder.guliCount.setTextColor(((Integer)fontColors.get(1)).intValue());
			holder.validityDateText.setTextColor(((Integer)fontColors.get(1)).intValue());
			holder.attributeText.setTextColor(((Integer)fontColors.get(4)).intValue());
			holder.stateText.setText(context.getString(R.string.mb_record_already));
			holder.stateText.setTextColor(((Integer)fontColors.get(6)).intValue());
		} else if (item.state == 3) {
			holder.icon.setImageDrawable((Drawable) headDrawables.get(2));//过期	
			holder.guliText.setTextColor(((Integer)fontColors.get(2)).intValue()); //字体颜色	
			holder.guliCount.setTextColor(((Integer)fontColors.get(2)).intValue());
			holder.validityDateText.setTextColor(((Integer)fontColors.get(2)).intValue());
			holder.attributeText.setTextColor(((Integer)fontColors.get(2)).intValue());
			holder.stateText.setText(context.getString(R.string.mb_record_overdue));
			holder.stateText.setTextColor(((Integer)fontColors.get(6)).intValue());
		} else if (item.state == 4) {
			holder.icon.setImageDrawable((Drawable) headDrawables.get(3));//使用中
			holder.guliText.setTextColor(((Integer)fontColors.get(3)).intValue()); //字体颜色	
			holder.guliCount.setTextColor(((Integer)fontColors.get(3)).intValue());
			holder.validityDateText.setTextColor(((Integer)fontColors.get(3)).intValue());
			holder.attributeText.setTextColor(((Integer)fontColors.get(7)).intValue());
			holder.stateText.setText(context.getString(R.string.mb_record_useing));
			holder.stateText.setTextColor(((Integer)fontColors.get(7)).intValue());
		}

		return view;
	}
}
