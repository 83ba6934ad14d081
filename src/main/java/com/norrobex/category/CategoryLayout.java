/*
 * Builds the category page inside a container LinearLayout from a TypeList. setCategoryData copies
 * the types into items, and classifyItems splits them by show type into banner items and square
 * items. The first two banner items become a two-image banner, and the square items are grouped by
 * category id into one BookCategoryLargeView section each. Images missing from the ImageLoader
 * cache are requested with this object as listener. The views waiting for them are queued in
 * setImageViews, each tagged with its URL, so imageLoaded and refreshImages can fill them later.
 */
package com.norrobex.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.protocol.data.CategoryItem;
import com.norrobex.protocol.response.TypeList;

import java.util.ArrayList;
import java.util.List;

// 分类内容控件
public class CategoryLayout implements ImageLoadListener
{
	private Context context;
	private TypeList typeList;// 数据源
	private ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();// 数据项列表
	private LayoutInflater inflater;// 布局填充器
	private LinearLayout container;// 容器视图
	private Drawable defaultDrawable;// 默认图片
	private ImageView leftImage, rightImage; // 左或右Banner
	private ArrayList<CategoryItem> rectItems = new ArrayList<CategoryItem>();// Banner项列表
	private ArrayList<CategoryItem> squareItems = new ArrayList<CategoryItem>();// 普通分类项列表

	private ImageLoader imageLoader = null;
	private List<BookCategoryLargeView> largeViews = new ArrayList<BookCategoryLargeView>();// 大模块视图列表
	private List<ImageView> setImageViews = new ArrayList<ImageView>();// 等待加载图片的视图
	/**
	 * Leaves context, inflater, container and imageLoader null.
	 */
	public CategoryLayout()
	{

	}

	public CategoryLayout(Context context,LinearLayout container)
	{
		this.context = context;
		// Views already in the container are removed before it is kept.
		container.removeAllViews();
		this.container = container;
		this.inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	// 编辑添加到容器中
	public void classifyItems()
	{
		// The lists are cleared so a later call rebuilds from scratch; the container itself is
		// cleared by setCategoryData, not here. Show types other than 0 and 1 are skipped.
		rectItems.clear();
		squareItems.clear();
		setImageViews.clear();
		largeViews.clear();
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getShowType() == 0)
				squareItems.add(items.get((i)));
			else if (items.get(i).getShowType() == 1)
				rectItems.add(items.get((i)));
		}

		// buildBanner reads indexes 0 and 1, so a banner needs at least two rect items. With only
		// one, no banner is shown, and any rect items after the second are ignored.
		if (rectItems.size() > 1)
		{
			View rectView = buildBanner();
			if (rectView != null)
				container.addView(rectView);
		}

		if (squareItems.size() > 0)
			addLargeSections(container);
	}

	/**
	 * Returns null without building when inflater or container is null.
	 */
	private View buildBanner()
	{
		if (inflater == null || container == null)
			return null;
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.mb_book_category_bannerview, null);
		leftImage = (ImageView) view.findViewById(R.id.category_left_img);
		rightImage = (ImageView) view.findViewById(R.id.category_right_img);
		leftImage.setImageDrawable(defaultDrawable);
		rightImage.setImageDrawable(defaultDrawable);
		// A cached bitmap is shown at once. Otherwise the URL is stored as the view's tag and the
		// view is queued, so imageLoaded can match the loaded image back to it.
		Bitmap bitmap = imageLoader.getCachedBitmap(rectItems.get(0).getImageUrl()); //从缓存中提取 banner
		if (bitmap != null)
			leftImage.setImageBitmap(bitmap);
		else{
			leftImage.setTag(rectItems.get(0).getImageUrl());
			setImageViews.add(leftImage);
			imageLoader.loadImage(AppConfig.imagePath, rectItems.get(0).getImageUrl(),this,true);
		}
		// Banner clicks open the book list as type 2, each side with its own stat id.
		leftImage.setOnClickListener(new CategoryClickListener(context, 2,rectItems.get(0).getTitle(), rectItems.get(0).getCategoryId()+"",rectItems.get(0).getRank()+"",rectItems.get(0).getSortValue()+"","category_banner1"));

		bitmap = imageLoader.getCachedBitmap(rectItems.get(1).getImageUrl());// 从缓存中提取banner
		if (bitmap != null)
			rightImage.setImageBitmap(bitmap);
		else
		{
			rightImage.setTag(rectItems.get(1).getImageUrl());
			setImageViews.add(rightImage);
			imageLoader.requestImage(AppConfig.imagePath, rectItems.get(1).getImageUrl(), this);
		}
		rightImage.setOnClickListener(new CategoryClickListener(context, 2, rectItems.get(1).getTitle(),rectItems.get(1).getCategoryId()+"",rectItems.get(1).getRank()+"",rectItems.get(1).getSortValue()+"","category_banne2"));
		return view;
	}

	// 创建分类中其它数据
	private void addLargeSections(LinearLayout container)
	{
		// Returns without building when inflater or container is null or there are no square
		// items.
		if (inflater == null || container == null || squareItems.size() < 1)
			return;
		View itemView = null;
		BookCategoryLargeView viewSupporter = null;
		List<CategoryGroup> list = new ArrayList<CategoryGroup>();
		// midList records the category ids already grouped, in first-seen order, so list holds one
		// group per distinct id in that order. Example: items with ids 5, 7, 5 give group 5 with
		// two items, then group 7 with one.
		List<Integer> midList = new ArrayList<Integer>();
		midList.clear();
		list.clear();
		for (int i = 0; i < squareItems.size(); i++) {
			CategoryItem item = squareItems.get(i);
			int currentLargeId = item.getCategoryId();
			boolean contain = false;
			for (int j = 0; j < midList.size(); j++) {
				if (currentLargeId == midList.get(j))
					contain = true;
			}
			if (contain) {
				for (CategoryGroup group : list) {
					if (group.categoryId == currentLargeId)
						group.items.add(item);
				}
			} else {
				CategoryGroup newGroup = null;
				newGroup = new CategoryGroup(this, currentLargeId);
				newGroup.items.add(item);
				list.add(newGroup);
				midList.add(currentLargeId);
			}
		}

		if (list.size() > 0) {
			for (CategoryGroup newGroup : list) {
				// Each group gets its own BookCategoryLargeView. If bindData returns null, nothing
				// is added to the container, but the view object is still kept in largeViews for
				// refreshImages.
				viewSupporter = new BookCategoryLargeView(context, null);
				itemView = viewSupporter.bindData(newGroup.items, typeList);
				if (itemView != null)
					container.addView(itemView);
				// position is the view's place in largeViews (0, 1, 2, ...), set before it is
				// added.
				viewSupporter.position = largeViews.size();
				largeViews.add(viewSupporter);
			}
		}

	}

	/**
	 * Must be set before setCategoryData for the banner images to start with this placeholder; a
	 * null drawable leaves them with no image until loading finishes.
	 */
	public void setPlaceholder(Drawable defaultDrawable)
	{
		this.defaultDrawable = defaultDrawable;
	}

	// 设置数据
	public void setCategoryData(TypeList list)
	{
		// A null list is ignored and the current page stays. A non-null list replaces everything,
		// and an empty type list leaves the container empty.
		if (list != null) {
			this.items.clear();
			setImageViews.clear();
			container.removeAllViews();
			this.typeList = list;
			for (int i = 0; i < list.getTypes().size(); i++) {
				this.items.add((CategoryItem) list.getTypes().get(i));
			}
			if (this.items.size() > 0) {
				classifyItems();
			}
		}
	}

	public int getItemCount()
	{
		return items != null ? items.size() : 0;
	}

	/**
	 * Retries every queued image: cached ones are set directly and the rest are requested again.
	 * Then each large section refreshes its own images. Views stay in the queue after their image
	 * is set.
	 */
	public void refreshImages()
	{
		if (setImageViews != null && setImageViews.size() > 0)
		{
			for (int i = 0; i < setImageViews.size(); i++)
			{
				ImageView iv = setImageViews.get(i);
				Bitmap bitmap = imageLoader.getCachedBitmap(iv.getTag().toString());
				if (bitmap != null)
					iv.setImageBitmap(bitmap);
				else
					imageLoader.requestImage(AppConfig.imagePath, iv.getTag().toString(), this);
			}
		}
		for (BookCategoryLargeView view : largeViews)
			view.refreshImages();
	}

	@Override
	public boolean isRecycle()
	{
		return false;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String key)
	{
		// A null bitmap is ignored. Only the first queued view whose tag equals the key is
		// updated. Banner images are stretched to fill their parent when they arrive.
		if (bitmap != null) {
			for (int i = 0; i < setImageViews.size(); i++) {
				ImageView iv = setImageViews.get(i);
				if (iv.getTag().equals(key)) {
					if(iv == leftImage || iv == rightImage){
						iv.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
						iv.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
					}
					iv.setImageBitmap(bitmap);
					break;
				}
			}
		}
	}

}
