/*
 * Shows one text-and-image link built from the first RecInfo of a ProtocolItem. The text is
 * formatted and converted, and the image comes from the ImageLoader cache or is loaded later into
 * a placeholder. A click on the link area is handled by a RecInfoClickListener for that RecInfo.
 */
package com.norrobex.recom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.jb.lib.text.util.TextConverter;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.util.TextFormatter;

/**
 * 推荐 设置书籍栏图文布局
 */
public class BookRecomTextLinkItem extends FrameLayout implements ImageLoadListener, RecomItem{
	private ViewGroup rootView;
	private TextView textView = null;
	private ImageView linkImage = null;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Image views waiting for a download, each tagged with its URL; cleared on each new binding.
	 */
	private List pendingImages = new ArrayList(); 

	private List linkItems = new ArrayList();

	Resources resources = this.getResources();
	
	private ProtocolItem recomData = null;
	
	private LinearLayout linkLayout;
	
	private Context context;

	public BookRecomTextLinkItem(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initViews();
	}

	@Override
	public int getType(){
		return 7;
	}

	@Override
	public void setData(ProtocolItem protocolItem){		

		if (protocolItem == null || protocolItem == recomData)
			return;

		recomData = protocolItem;

		// Cleared before the list check, so a pending image from the previous item is dropped even
		// when the new item shows nothing.
		pendingImages.clear();

		List<RecInfo> recInfos = protocolItem.getRecInfos();

		// Only index 0 is used. With an empty list or a null first entry, the text, image and
		// click listener from the earlier item are kept.
		if (recInfos.isEmpty() || recInfos.get(0) == null)
			return;
		
		RecInfo textInfo = recInfos.get(0);
		// The name is passed through TextFormatter.format and then TextConverter.convert before
		// display.
		textView.setText(TextConverter.convert(TextFormatter.format(textInfo.getName())));
		Bitmap bitmap = imageLoader.getBitmap(textInfo.getImageUrl());
		if (bitmap != null){
			linkImage.setImageBitmap(bitmap);
		}else{
			// The tag stores the URL so that imageLoaded and refreshImages can match the download
			// to this view.
			linkImage.setImageResource(R.drawable.mb_book_recom_textlink_deful);
			linkImage.setTag(textInfo.getImageUrl());
			pendingImages.add(linkImage);
			imageLoader.loadImage(AppConfig.IMAGE_CACHE_PATH, textInfo.getImageUrl(), this, true);
		}
		textInfo.setPosition(0);
		// Position 0 is set on the RecInfo before the listener is built for it.
		linkLayout.setOnClickListener(new RecInfoClickListener(context,textInfo, null));
	}

	/** 刷新书籍图片 */
	@Override
	public void refreshImages(){
		try{
			// Loops over a copy so that removing entries from pendingImages does not skip any; an
			// exception is printed and stops the refresh.
			List images = new ArrayList();
			images.addAll(pendingImages);
			for (int i = 0; i < images.size(); i++){
				ImageView linkImage = (ImageView) images.get(i);
				String url = (String) linkImage.getTag();
				Bitmap bitmap = imageLoader.getBitmap(url);				
				if (bitmap != null){
					linkImage.setImageBitmap(bitmap);
					pendingImages.remove(linkImage);
				}
				else{
					imageLoader.loadImage(AppConfig.IMAGE_CACHE_PATH, url, this, true);
				}
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	protected void initViews(){
		rootView = (ViewGroup) inflate(getContext(), R.layout.mb_book_recom_textslink_layout, this);
		textView = (TextView) findViewById(R.id.book_recom_textlink_text);
		linkLayout = (LinearLayout) findViewById(R.id.book_recom_textlink_ly);
		linkImage = (ImageView) findViewById(R.id.book_recom_textlink_image);
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url){
		if (bitmap != null){
			ImageView linkImage = null;
			int index = -1;
			for (int i = 0; i < pendingImages.size(); i++){
				linkImage = (ImageView) pendingImages.get(i);
				// The downloaded URL is matched against each pending view's tag; only the first
				// match is shown via ImageUtil.showImage and then removed.
				if (linkImage.getTag().equals(url)){
					ImageUtil.showImage(linkImage, bitmap);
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
