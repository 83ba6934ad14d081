/*
 * Fills a "star of the week" block: an optional title and up to six name slots, each taken from
 * the matching RecInfo of a ProtocolItem. Each filled slot gets a RecInfoClickListener for its
 * item. There are no images, so refreshImages does nothing.
 */
package com.norrobex.recom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;

import java.util.List;

/**
 * 推荐 设置栏目周之星布局
 */
public class BookRecomStart extends FrameLayout implements RecomItem{
	/**
	 * View.inflate with a non-null root returns that root, so this holds the view itself; the star
	 * slots are looked up through it.
	 */
	private ViewGroup titleView = null;
	private ProtocolItem recomData = null;
	
	private TextView titleText;
	private Context context;
	public BookRecomStart(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		titleView = (ViewGroup)inflate(getContext(), R.layout.mb_book_recom_weekstar_layout, this);
		titleText = (TextView)titleView.findViewById(R.id.book_recom_weeksrar_tilte);
	}

	@Override
	public int getType(){
		return 8;
	}

	@Override
	public void setData(ProtocolItem protocolItem){
		// The check is by reference, so binding the same ProtocolItem again is skipped, while a
		// new item with equal content is bound again.
		if (protocolItem == null || protocolItem == recomData)
			return;
		recomData = protocolItem;
		List<RecInfo> recInfos = protocolItem.getRecInfos();
		// The title is applied before the list null check, so an item without RecInfos still
		// updates the title.
		String adjunct = protocolItem.getTitle();
		if(adjunct != null && !"".equals(adjunct)){
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(adjunct);
		}else{
			titleText.setVisibility(View.GONE);
		}
		if (recInfos == null)
			return;
		// Six fixed slots map to list indexes 0 to 5. Extra items are ignored, and slots past the
		// list end or with a null name keep their earlier text and listener.
		if(recInfos.size() > 0 && recInfos.get(0).getName() != null){	
			TextView starText1 = (TextView)titleView.findViewById(R.id.book_recom_star1);
			starText1.setText(recInfos.get(0).getName());	
			// Every slot sets position 0 on its RecInfo before building its click listener.
			recInfos.get(0).setPosition(0);
			starText1.setOnClickListener(new RecInfoClickListener(context, recInfos.get(0), null));
		}	
		if(recInfos.size() > 1 && recInfos.get(1).getName() != null){
			TextView starText2 = (TextView)titleView.findViewById(R.id.book_recom_star2);
			starText2.setText(recInfos.get(1).getName());			
			recInfos.get(1).setPosition(0);
			starText2.setOnClickListener(new RecInfoClickListener(context, recInfos.get(1), null));	
		}
		if(recInfos.size() > 2 && recInfos.get(2).getName() != null){	
			TextView starText3 = (TextView)titleView.findViewById(R.id.book_recom_star3);
			starText3.setText(recInfos.get(2).getName());		
			recInfos.get(2).setPosition(0);
			starText3.setOnClickListener(new RecInfoClickListener(context, recInfos.get(2), null));							
		}				
		if(recInfos.size() > 3 && recInfos.get(3).getName() != null){		
			TextView starText4 = (TextView)titleView.findViewById(R.id.book_recom_star4);
			starText4.setText(recInfos.get(3).getName());		
			recInfos.get(3).setPosition(0);	
			starText4.setOnClickListener(new RecInfoClickListener(context, recInfos.get(3), null));							
		}	
		if(recInfos.size() > 4 && recInfos.get(4).getName() != null){		
			TextView starText5 = (TextView)titleView.findViewById(R.id.book_recom_star5);
			starText5.setText(recInfos.get(4).getName());	
			recInfos.get(4).setPosition(0);
			starText5.setOnClickListener(new RecInfoClickListener(context, recInfos.get(4), null));										
		}
		if(recInfos.size() > 5 && recInfos.get(5).getName() != null){		
			TextView starText6 = (TextView)titleView.findViewById(R.id.book_recom_star6);
			starText6.setText(recInfos.get(5).getName());		
			recInfos.get(5).setPosition(0);
			starText6.setOnClickListener(new RecInfoClickListener(context, recInfos.get(5), null));										
		}
	}

	@Override
	public void refreshImages(){

	}

}
