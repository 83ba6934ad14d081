/*
 * Shows one book in a search-recommendation list. bindRecInfo fills it from a RecInfo: title,
 * author, detail, a rounded search count, up to three clickable labels, price/gift/html badges and
 * a cover image. If the cover is in the ImageLoader cache it is shown at once; otherwise a default
 * image is shown, the cover view's tag holds the URL, and imageLoaded or refreshImages fills it in
 * later. Clicking a label opens SearchRecomActivity with that label as keyword, and clicking the
 * book area passes the bound RecInfo to BookClickHandler.
 */
package com.norrobex.recom;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.search.SearchRecomActivity;
import com.norrobex.view.BookListLabelItemView;
import com.norrobex.view.LabelWrapLayout;

import java.math.BigDecimal;

import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.util.TextFormatter;

/** 搜索书籍项 */
public class BookRecomSearchBookItem extends FrameLayout implements View.OnClickListener, ImageLoadListener, RecomItem{
	private TextView titleView = null;
	private TextView authorView = null;
	private TextView countView = null;
	private TextView detailView = null;
	private ImageView coverView = null;
	private LabelWrapLayout labelLayout;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ProtocolItem recomData = null;
	private String keyword;
	private Resources resources;
	private View bookLayout;

	/**
	 * Last item given to bindRecInfo; refreshImages and onClick read it, so they expect
	 * bindRecInfo to have run with a non-null item.
	 */
	private RecInfo recInfo;
	
	private ImageView specialImage,htmlImage,freeImage;
	private Context context;
	
	public BookRecomSearchBookItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must be set before initViews, which reads it to get the resources.
		this.context = context;
		initViews();
	}

	protected void initViews() {	
		inflate(getContext(), R.layout.mb_search_recom_bookitem, this);
		titleView = (TextView) findViewById(R.id.search_book_recom);
		authorView = (TextView) findViewById(R.id.label_bookauthor_book_recom_tv);
		countView = (TextView)findViewById(R.id.book_recom_tv);
		bookLayout = findViewById(R.id.book_ly);
		specialImage = (ImageView)findViewById(R.id.book_recom_special);
		freeImage =(ImageView)findViewById(R.id.book_recom_free);
		htmlImage = (ImageView)findViewById(R.id.book_recom_html);
		detailView = (TextView) findViewById(R.id.label_bookdetail_book_recom_tv);
		coverView = (ImageView) findViewById(R.id.bookcover);
		labelLayout = (LabelWrapLayout) findViewById(R.id.labelwraplayout);
		// Only the book area gets this listener here; each label view is given the same listener
		// when it is created in bindRecInfo.
		bookLayout.setOnClickListener(this);
		resources = context.getResources();
	}

	@Override
	public int getType(){
		return 0;
	}

	@Override
	public void setData(ProtocolItem protocolItem){
	}

	/**
	 * 绑定书籍数据
	 * 
	 * @param recInfo
	 *            - 推荐项
	 */
	public void bindRecInfo(RecInfo recInfo){
		// Stored before the null check, so a null argument clears the item for later clicks and
		// refreshes but leaves the views showing the previous book.
		this.recInfo = recInfo;
		if (recInfo == null)
			return;

		titleView.setText(recInfo.getName());

		authorView.setText(resources.getString(R.string.label_book_recom_bookauthor)+recInfo.getAuthor());

		
		detailView.setText(resources.getString(R.string.bookrecomsearchitem_1)+TextFormatter.format(recInfo.getDetail()));

		float count = recInfo.getSearchCount();
		if(count>0){//大于0，则表示使用此字段
			float multiplyCount = 0;
			String outputCount = count+"";
			// Counts of 10000 or more are shown in units of ten thousand with one decimal; smaller
			// counts are shown as a whole number.
			if(count>=10000){
				// Divides by 10000 and rounds half-up to one decimal, e.g. 123456 becomes 12.3456
				// and then 12.3, followed by the R.string.million and search_searched_times
				// strings.
				multiplyCount = new BigDecimal(count/10000).setScale(1,java.math.BigDecimal.ROUND_HALF_UP).floatValue(); 
				outputCount = multiplyCount+resources.getString(R.string.million);
				outputCount+=resources.getString(R.string.search_searched_times);
			}else{
				// Rounds half-up to a whole number, e.g. 9876.6 becomes 9877.
				int temp = new BigDecimal(count).setScale(0,java.math.BigDecimal.ROUND_HALF_UP).intValue();
				outputCount = temp + resources.getString(R.string.search_searched_times);
			}
			countView.setText(outputCount);
			countView.setVisibility(View.VISIBLE);
		}else
			countView.setVisibility(View.GONE);
		
		// The layout is cleared first, so only this book's labels count toward the three-label
		// limit.
		labelLayout.removeAllViews();
		String[] tags = recInfo.getLabels();
		if(tags!=null&&tags.length>0){
			for(String tag:tags){
				//最多添加3个标签
				if(labelLayout.getChildCount()>=3)
					break;
				// Null or empty tags are skipped, so they do not use up one of the three slots.
				if(tag!=null&&!tag.equals("")){
					BookListLabelItemView labelItem = new BookListLabelItemView(context);
					labelItem.setLabel(tag);
					labelItem.setOnClickListener(this);
					labelLayout.addView(labelItem);
				}
			}
		}

		// A price type of "0" shows the free badge. Otherwise freeType 1 shows the special badge
		// for gift books and the free badge for others, and any other freeType shows only the
		// special badge, and only for gift books.
		if("0".equals(recInfo.getPriceType())){
			freeImage.setVisibility(View.VISIBLE);
			specialImage.setVisibility(View.GONE);
		}
		else{
			if(1 == recInfo.getFreeType()){
				if(1 == recInfo.getGiftFlag()){
					freeImage.setVisibility(View.GONE);
					specialImage.setVisibility(View.VISIBLE);
				}
				else{
					freeImage.setVisibility(View.VISIBLE);
					specialImage.setVisibility(View.GONE);	
				}
			}
			else{
				freeImage.setVisibility(View.GONE);
				//1表示赠书
				if(1 == recInfo.getGiftFlag()){
					specialImage.setVisibility(View.VISIBLE);
				}
				else{
					specialImage.setVisibility(View.GONE);
				}
			}
		}
		// 1表示html
		if (recInfo.getHtmlFlag() == 1){
			// The html flag overrides the choice above: both price badges are hidden and only the
			// html badge is shown.
			freeImage.setVisibility(View.GONE);
			specialImage.setVisibility(View.GONE);
			htmlImage.setVisibility(View.VISIBLE);
		}else
			htmlImage.setVisibility(View.GONE);
		
		Bitmap bitmap = imageLoader.getBitmap(recInfo.getImageUrl());
		if (bitmap != null){
			coverView.setImageBitmap(bitmap);
			// A non-String tag marks the cover as loaded, so refreshImages leaves it alone.
			coverView.setTag(false);
		}
		else{
			coverView.setImageResource(R.drawable.mb_default_norrobex_cover);
			// The URL in the tag marks the cover as still pending; refreshImages looks for a
			// String tag to decide whether to retry.
			coverView.setTag(recInfo.getImageUrl());
			imageLoader.loadImage(AppConfig.IMAGE_CACHE_PATH,recInfo.getImageUrl(), this, true);
		}
	}

	/** 刷新封面图片 */
	@Override
	public void refreshImages(){
		// Runs only while the cover is pending. It takes the image from the cache if present, and
		// otherwise asks the loader again.
		if (coverView.getTag() instanceof String){
			Bitmap bitmap = imageLoader.getBitmap(recInfo.getImageUrl());
			if (bitmap != null){
				coverView.setImageBitmap(bitmap);
				coverView.setTag(false);
			}
			else{
				coverView.setImageResource(R.drawable.mb_default_norrobex_cover);
				coverView.setTag(recInfo.getImageUrl());
				imageLoader.loadImage(AppConfig.IMAGE_CACHE_PATH,recInfo.getImageUrl(), this, true);
			}
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String key){
		if (bitmap != null){
			// A null bitmap is ignored, so the default cover stays.
			ImageUtil.showImage(coverView, bitmap);
		}
	}

	@Override
	public void onClick(View v){
		if (v instanceof BookListLabelItemView){
			this.keyword=((BookListLabelItemView)v).getLabel();
			Intent intent = new Intent(getContext(), SearchRecomActivity.class);
			intent.putExtra("search_key_word", keyword);
			// The search_st extra is 3 for searches started from a label.
			intent.putExtra("search_st", 3);
			getContext().startActivity(intent);
		}
		else if (v == bookLayout){
			BookClickHandler.getInstance().openBook(context,recInfo);
		}
	}
	@Override
	public boolean isRecycle(){
		return false;
	}
}
