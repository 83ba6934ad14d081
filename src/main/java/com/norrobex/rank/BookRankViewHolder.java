/*
 * Holds one rank row's child views, looked up once in BookRankAdapter.getView and stored as the
 * row's tag so later binds of a recycled row skip the lookups.
 */
package com.norrobex.rank;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BookRankViewHolder{
	final BookRankAdapter adapter;
	BookRankViewHolder(BookRankAdapter adapter) { this.adapter = adapter; }
	
	RelativeLayout itemLayout = null;   
	ImageView cover = null;		//封面
	TextView nameText = null;	//书名
	TextView authorText = null;	//作者
	TextView hotRankText = null ;	//排行no.1 no.2 ...
	TextView categoryText = null;	//小说分类
	TextView readCountText = null ;	//阅读数
	TextView newestTimeText = null ; //最后更新时间
	TextView endTagText;
}
