/*
 * Builds one large-category block: an icon and title for the large code of the first item, then
 * one BookCategorymidView per mid code holding that group's items. bindData groups items by mid
 * code in first-seen order and gives each group a style number from its place in the list. It then
 * appends the resulting views to listContainer. Icons missing from the ImageLoader cache are
 * tagged with their URL and queued in pendingImages until imageLoaded or refreshImages sets them.
 * When laid out at position 0, the block may show a one-time guide dialog.
 */
package com.norrobex.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.config.ConfigManager;
import com.norrobex.guide.GuideDialog;
import com.norrobex.protocol.data.CategoryItem;
import com.norrobex.protocol.data.LargeItem;
import com.norrobex.protocol.response.TypeList;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BookCategoryLargeView extends FrameLayout implements ImageLoadListener {

	ViewGroup contentView = null;
	ImageView iconView = null;
	TextView titleView = null;
    LinearLayout listContainer = null;
    
    ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * ImageViews whose bitmap was not cached yet; each carries its image URL as its tag, which
     * refreshImages and imageLoaded match on.
     */
    private List pendingImages = new ArrayList();
    
    /**
     * Makes the guide check in onLayout run at most once per view, since onLayout is called
     * repeatedly.
     */
    boolean tipShown = false;
    
    /**
     * Stays -1 until a caller assigns it; only position 0 triggers the guide check in onLayout.
     */
    public int position;
    
    private Context context;

	public BookCategoryLargeView(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initViews();
		position = -1;
	}

	private void initViews(){

		contentView = (ViewGroup)inflate(getContext(), R.layout.mb_book_category_largeview, this);
		iconView = (ImageView)contentView.findViewById(R.id.book_category_lagerview_icon);

		titleView = (TextView)contentView.findViewById(R.id.book_category_lagerview_title);

		listContainer = (LinearLayout)contentView.findViewById(R.id.book_category_lagerview_ly);
	}
	
	public View bindData(List bcgds, TypeList typeList) {
		// Null or empty input returns null and leaves the view unfilled.
		if (bcgds == null || bcgds.size() < 1) {
			return null;
		}

		// The large code, and so the icon and title, is taken from the first item only.
		int largeCode = ((CategoryItem)bcgds.get(0)).getLargeCode();
		String largeName = "";
		// With no matching LargeItem, the title is blank and the icon stays as inflated.
		LargeItem lbcgd = typeList.getLargeItem(largeCode);
		if(lbcgd != null){
			largeName = lbcgd.getName();
			String largeImg = lbcgd.getIconUrl();
			Bitmap bitmap = imageLoader.getCachedBitmap(largeImg);
			if(bitmap!=null){
				iconView.setImageBitmap(bitmap);
			}else{
				iconView.setTag(largeImg);
				pendingImages.add(iconView);
				// The load is asynchronous; its result arrives through imageLoaded with the same
				// URL.
				imageLoader.loadImage(AppConfig.IMAGE_PATH, largeImg, this, true);
			}
		}
		titleView.setText(largeName);

		
		// mids mirrors the categoryId of each group in bcmvs, in the same order. Grouping keeps
		// first appearance: mid codes 5, 7, 5, 9 give groups [5,5], [7], [9].
		List bcmvs = new ArrayList();
		List mids = new ArrayList();;
		
		bcmvs.clear();
		mids.clear();
		// group by midcode
		for (CategoryItem bcgd : (List<CategoryItem>)bcgds) {
			int midCode = bcgd.getMidCode();
			boolean isIn = false;
			for (int i = 0; i < mids.size(); i++) {
				if (midCode == (Integer) mids.get(i)) {
					isIn = true;
				}
			}

			if (isIn) {
				for (BookCategoryLargeGroup bcmv : (List<BookCategoryLargeGroup>)bcmvs) {
					if (bcmv.categoryId == midCode) {
						bcmv.items.add(bcgd);
					}
				}
			} else {
				BookCategoryLargeGroup bcmv = new BookCategoryLargeGroup(this, midCode);
				bcmv.items.add(bcgd);
				bcmvs.add(bcmv);
				mids.add(midCode);
			}
		}
		
		for(BookCategoryLargeGroup bcmv : (List<BookCategoryLargeGroup>)bcmvs){
			View itemview = null;
			int type;
			// Style comes from the group's position, compared by reference. It is 1 for a single
			// group, 2 for the first of several, 3 for the last of several and 4 for any in
			// between, so three groups get 2, 4, 3.
			if(bcmv == bcmvs.get(bcmvs.size()-1) && bcmv == bcmvs.get(0)){
				type = 1; 
			}else if(bcmv == bcmvs.get(0) && bcmv != bcmvs.get(bcmvs.size()-1)){
				type = 2; 
			}else if(bcmv != bcmvs.get(0) && bcmv == bcmvs.get(bcmvs.size()-1)){
				type = 3;
			}else{
				type = 4;
			}
			// Every group holds at least one item, so bindItems returns null only for an empty
			// group, which grouping never creates.
			itemview = new BookCategorymidView(context,null,type).bindItems(bcmv.items, largeCode, typeList);
			if(itemview != null){
				listContainer.addView(itemview);
			}
		}
		return contentView;
	}
	

	/**
	 * Retries every queued icon: sets it if the cache now holds it, otherwise requests it again.
	 * Entries stay queued here; only imageLoaded removes them.
	 */
	public void refreshImages() {
		if (pendingImages != null && pendingImages.size() > 0) {
			for (int i = 0; i < pendingImages.size(); i++) {
				ImageView iv = (ImageView) pendingImages.get(i);
				Bitmap bitmap = imageLoader.getCachedBitmap(iv.getTag().toString());
				if (bitmap != null) {
					iv.setImageBitmap(bitmap);
				} else {
					imageLoader.loadImage(AppConfig.IMAGE_PATH, iv.getTag().toString(), this, true);
				}
			}
		}
	}
	
	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// A null bitmap leaves the queue unchanged, so refreshImages can retry later.
		if (bitmap != null) {
			ImageView targiv = null;
			for (int i = 0; i < pendingImages.size(); i++) {
				ImageView iv = (ImageView) pendingImages.get(i);
				// Only the first view tagged with this URL is set and removed from the queue.
				if (iv.getTag().equals(url)) {
					iv.setImageBitmap(bitmap);
					targiv = iv;
					break;
				}
			}

			if (targiv != null) {
				pendingImages.remove(targiv);
				targiv = null;
			}
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Running this in onLayout means getLocationInWindow returns the laid-out position, whose
		// y coordinate places the dialog.
		if (position == 0) {
			if (!tipShown) {
				tipShown = true;
				int[] location = new int[2];
		        this.getLocationInWindow(location);
		        // The config flag is cleared right after showing, so later views skip the guide.
		        if(ConfigManager.getInstance().isShowGuide()){
		        	GuideDialog.create(this.context, location[1]).show();
		        	ConfigManager.getInstance().setShowGuide(false);
		        }
			}
		}
	}
}
