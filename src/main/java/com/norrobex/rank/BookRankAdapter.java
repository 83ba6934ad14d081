/*
 * Adapts one rank page's book list to rows: loaders append each fetched page of books, and getView
 * fills a recycled or new row through a BookRankViewHolder kept as the row's tag. Rows show a rank
 * badge for the first ten positions, a shortened read count, the latest update time, an end tag
 * and the cover, and tapping a row opens the book's introduction screen.
 */
package com.norrobex.rank;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.response.BookList;

import java.util.ArrayList;

public class BookRankAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener{

	private LayoutInflater inflater = null;
	/**
	 * Null until the first addBooks; getCount and getItem treat null as empty.
	 */
	private ArrayList books = null ;
	
	public BookRankAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Appends every book of the response after those already held; nothing is cleared or
	 * de-duplicated, so pages accumulate in load order.
	 */
	public void addBooks(BookList resp){
		if(books == null){
			books = new ArrayList();
		}
		for(int i=0;i<resp.getBooks().size();i++){
			books.add((BookInfo)resp.getBooks().get(i));
		}
	}
	
	@Override
	public int getCount() {
		return books!=null?books.size():0;
	}

	@Override
	public Object getItem(int position) {
		return books!=null?books.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		BookRankViewHolder viewHolder = null;
		final BookInfo info =  (BookInfo)books.get(position);
		// A recycled view without a holder tag is not reused; a fresh row is inflated instead.
		if(convertView == null||convertView.getTag()==null){
			viewHolder = new BookRankViewHolder(this);
			view = inflater.inflate(R.layout.mb_book_rank_listview_item_layout, null);
			viewHolder.itemLayout = (RelativeLayout)view.findViewById(R.id.rank_listview_item);
			viewHolder.hotRankText = (TextView)viewHolder.itemLayout.findViewById(R.id.bookcover_hot_tv);
			viewHolder.cover = (ImageView)viewHolder.itemLayout.findViewById(R.id.bookcover);
			viewHolder.nameText = (TextView)viewHolder.itemLayout.findViewById(R.id.bookname);
			viewHolder.authorText = (TextView)viewHolder.itemLayout.findViewById(R.id.bookauthor);
			viewHolder.categoryText = (TextView)viewHolder.itemLayout.findViewById(R.id.bookcategory);
			viewHolder.readCountText = (TextView)viewHolder.itemLayout.findViewById(R.id.read_count_tv);
			viewHolder.newestTimeText = (TextView)viewHolder.itemLayout.findViewById(R.id.rank_newest_time_tv);
			viewHolder.endTagText = (TextView) viewHolder.itemLayout.findViewById(R.id.end_tv);
			view.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (BookRankViewHolder)view.getTag();
		}
		// Positions 0 to 9 get a badge reading No.1 to No.10: position 0 uses mb_no1, 1 uses
		// mb_no2, and 2 to 9 share mb_no3, so position 4 shows No.5 on mb_no3. From position 10 on
		// the badge is hidden.
		if(position>=0 && position <=9){
			viewHolder.hotRankText.setText("No." + (position+1));
			viewHolder.hotRankText.setVisibility(View.VISIBLE);
			if(position == 0){
				viewHolder.hotRankText.setBackgroundResource(R.drawable.mb_no1);
			}else if(position == 1){
				viewHolder.hotRankText.setBackgroundResource(R.drawable.mb_no2);
			}else{
				viewHolder.hotRankText.setBackgroundResource(R.drawable.mb_no3) ;
			}
		}else{
			viewHolder.hotRankText.setVisibility(View.GONE);
		}
		
		// On the go channel the badge is hidden even in the top ten and the row selector
		// background is not set.
		if(!AppConfig.getChannel().equals("go")){
			viewHolder.itemLayout.setBackgroundResource(R.drawable.mb_book_list_item_selector);
		}else{
			viewHolder.hotRankText.setVisibility(View.GONE);
		}
			
		// Counts of ten thousand or more are shown as whole ten-thousands plus a unit string,
		// truncating: 123456 becomes 12 and the unit, while 9999 stays 9999.
		String readCount = info.getReadCount()+"";
		try{
				long count = info.getReadCount();
				count = info.getReadCount()/10000;
				if(count>0){
					readCount = count + view.getResources().getString(R.string.bookrankadapter_1);
				}
		}catch(Exception e){}
		viewHolder.readCountText.setText(readCount);
		viewHolder.newestTimeText.setText(view.getResources().getString(R.string.bookrankadapter_2) + info.getNewestTime() + view.getResources().getString(R.string.bookrankadapter_3));
		
		// The end tag appears only when status is 2 and the score is above zero.
		if(info.getStatus()==2 && 0f<info.getScore()) {
			viewHolder.endTagText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.endTagText.setVisibility(View.GONE);
		}
		
		loadImage(viewHolder.cover, R.drawable.mb_default_norrobex_cover, info.getCover().getUrl());
		viewHolder.nameText.setText(info.getName());
		viewHolder.authorText.setText(info.getAuthor());
		viewHolder.categoryText.setText(info.getCategory());
		return view;
	}
	
	/**
	 * The tapped BookInfo goes to BookIntroductionActivity as the BOOKINFO_KEY extra;
	 * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of it in the task.
	 */
	@Override
	public void onItemClick(AdapterView parent, View viewitem, int position, long arg3) {
		BookInfo info =  (BookInfo)books.get(position);
		Intent intent = new Intent(context, BookIntroductionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("BOOKINFO_KEY", info);
		context.startActivity(intent);
	}

}
