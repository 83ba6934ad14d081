/*
 * Builds a row of tabs from a ProtocolItem of item type 9, one tab per RecInfo, and marks one tab
 * as selected. Tab views are created in the tabLine layout the first time and reused when the row
 * is built again. The selected tab is chosen by the "funid" parameter in each RecInfo's link URL,
 * compared with the static selectedFunId shared by all instances. Each tab's click is handed to a
 * TabClickListener built with this view, its RecInfo and a fixed name for the first four tabs.
 */
package com.norrobex.recom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

public class BookRecomTabView extends LinearLayout implements ImageLoadListener,RecomItem{
	/**
	 * Static, so the selection survives rebuilds and is the same for every tab view. 0 means
	 * nothing has been chosen yet.
	 */
	public static int selectedFunId;								// 当前选中的书籍栏的id

	private LayoutInflater inflater;
	private ImageLoader imageLoader = null; // 图片加载管理器
	private ProtocolItem tabData = null; // 书籍栏的数据
	
	/**
	 * Holds one child view per tab; a child's index matches its RecInfo's index in tabData.
	 */
	LinearLayout tabLine = null;

	private View headView = null;
	/**
	 * Image views waiting for a bitmap, each with its URL in its tag; refreshImages and
	 * imageLoaded remove them once shown.
	 */
	private List pendingImages = new ArrayList(); 				// 未完成加载的图片

	RecomCallback tabListener = null;
	private Drawable unselectedBackground = null;
	private Drawable selectedBackground = null;
	private int unselectedTextColor = Color.BLACK;
	private int selectedTextColor = Color.WHITE;
	
	private Context context;

	private ProtocolItem currentData=null;
	public BookRecomTabView(Context context){
		super(context);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		initView();
	}

	public BookRecomTabView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		initView();
	}

	/**
	 * 设置Tab选中状态
	 * 
	 * @param view
	 *            - Tab的视图
	 * @param selected
	 *            - 是否选中
	 */
	final void setTabSelected(View view, boolean selected){
		// Swaps the tab background and title color between the selected and unselected fields; a
		// null view is ignored.
		if (view != null){
			if (selected){
				view.setBackgroundDrawable(selectedBackground);
				TextView titleText = (TextView) view.findViewById(R.id.book_recom_head_title);
				titleText.setTextColor(selectedTextColor);
			}
			else{
				view.setBackgroundDrawable(unselectedBackground);
				TextView titleText = (TextView) view.findViewById(R.id.book_recom_head_title);
				titleText.setTextColor(unselectedTextColor);
			}
		}
	}

	private void initView(){
		inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.mb_book_recom_headview, this);		
		tabLine = (LinearLayout) headView.findViewById(R.id.lyTabLine);
	}

	@Override
	public int getType(){
		return 0;
	}

	@Override
	public void setData(ProtocolItem protocolItem){
		// Compared by reference, so passing the same ProtocolItem again does not rebuild the tabs.
		if(protocolItem == null || protocolItem == currentData)
			return;
		currentData = protocolItem;
		// Items of any other type are only recorded as current and build no tabs.
		if(protocolItem.getItemType() == 9){
			tabData = protocolItem;
			buildTabs();	
		}
	}

	/**
	 * 设置Tab的回调接口
	 * 
	 * @param recomListener
	 *            - Tab的回调接口
	 */
	public void setTabListener(RecomCallback recomListener){
		this.tabListener = recomListener;
	}

	/** 刷新Tab上的图片 */
	@Override
	public void refreshImages(){
		try{
			// Works on a copy so that removing shown images from pendingImages does not skip
			// entries in the loop. Any exception is printed and ends the refresh.
			List images = new ArrayList();
			images.addAll(pendingImages);
			for (int i = 0; i < images.size(); i++){
				ImageView imageView = (ImageView) images.get(i);
				String url = (String) imageView.getTag();
				Bitmap bitmap = imageLoader.getBitmap(url);
				if (bitmap != null){
					imageView.setImageBitmap(bitmap);
					pendingImages.remove(imageView);
				}
				else{
					imageLoader.loadImage(AppConfig.IMAGE_CACHE_PATH, url,this, true);
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/** 创建Tab */
	protected void buildTabs(){
		if(tabData == null){
			return;
		}
		// Children beyond the list size stay in tabLine unchanged, because this loop only touches
		// indexes within the list.
		for(int i=0;i<tabData.getRecInfos().size();i++){
			RecInfo recInfo = tabData.getRecInfos().get(i);
			View tabView = null;
			// 若之前没有创建过，则创建
			if (tabLine.getChildCount() <= i){
				tabView = inflater.inflate(R.layout.mb_book_recom_headview_tabitem, null);
				LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				layoutParams.weight = 1;
				
				// Every tab after the first gets a 1-pixel left margin as a gap. All tabs have
				// weight 1, so they share the row width equally.
				if (i > 0)
					layoutParams.leftMargin = 1;
				
				tabLine.addView(tabView, layoutParams);
			}else
				tabView = tabLine.getChildAt(i);
			
			String floatName = null;
			// Only the first four tabs get a name; from the fifth tab on, floatName stays null.
			if(i==0)
				floatName = "bookrecom_tab1";
			else if(i==1)
				floatName = "bookrecom_tab2";
			else if(i==2)
				floatName = "bookrecom_tab3";
			else if(i==3)
				floatName = "bookrecom_tab4";
			
			recInfo.setPosition(0);
			tabView.setOnClickListener(new TabClickListener(this,recInfo, floatName));		
			
			String currentTitle = recInfo.getName();	
			
			if(currentTitle != null){
				TextView mTextView = (TextView)tabView.findViewById(R.id.book_recom_head_title);
				mTextView.setText(currentTitle);
			}
			
			ImageView imageView = (ImageView)tabView.findViewById(R.id.book_recom_head_image);

			imageView.setVisibility(View.GONE);
			int tabFunId = 0;							// 当前书籍栏的id
			// A missing or empty funid leaves tabFunId at 0. A non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			String FunId = ParamUtil.getParam(recInfo.getLinkUrl(),"funid");
			if(FunId!=null && FunId.length()>0)
				tabFunId = Integer.parseInt(FunId);
			
			// With no selection yet, 4631 becomes the default.
			if(selectedFunId ==0)
				selectedFunId = 4631;//默认选中
			
			// If the first tab's funid is 55026 and the selection is still the default 4631, the
			// selection moves to 55026, e.g. on the first build with tabs 55026 and 4631 the first
			// tab is the one marked.
			if(i==0 && tabFunId == 55026 &&selectedFunId==4631)//默认选中首页面
				selectedFunId = 55026;
			if (selectedFunId ==tabFunId)
				setTabSelected(tabView, true);
			else
				setTabSelected(tabView, false);
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl){
		if (bitmap != null){
			ImageView imageView = null;
			int index = -1;
			// Only the first pending view whose tag equals the URL is updated and removed; other
			// views waiting on the same URL keep waiting.
			for (int i = 0; i < pendingImages.size(); i++){
				imageView = (ImageView) pendingImages.get(i);
				if (imageView.getTag().equals(imageUrl)){
					imageView.setImageBitmap(bitmap);
					index = i;
					break;
				}
			}
			if (index > -1 && index < pendingImages.size())
				pendingImages.remove(index);
		}
	}

	@Override
	public boolean isRecycle(){
		return false;
	}
}
