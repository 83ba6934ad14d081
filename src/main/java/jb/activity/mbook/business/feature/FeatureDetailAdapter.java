package jb.activity.mbook.business.feature;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 专题包含书籍列表Adapter
 * 
 */

public class FeatureDetailAdapter extends BaseAdapter implements ImageLoadListener {
	
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	//等待封面图片加载完成的书籍封面视图
	private ArrayList pendingViews;

	public FeatureDetailAdapter(Context paramContext) {
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
		this.imageLoader = ImageCacheProvider.getInstance();
		this.pendingViews = new ArrayList();
	}
	
	/**
	 * Tries the cache first, then loadBitmap, which can return the bitmap at once. If both give
	 * null, the view is tagged with the URL and parked until imageLoaded delivers it. A null view
	 * or empty URL keeps the default cover set by resetHolder.
	 */
	private void loadImage(ImageView paramImageView, String paramUrl) {
		this.pendingViews.remove(paramImageView);
		if ((paramImageView == null) || (TextUtils.isEmpty(paramUrl)))
			return;
		Bitmap localBitmap1 = this.imageLoader.getCachedBitmap(paramUrl);
		if (localBitmap1 != null) {
			paramImageView.setImageBitmap(localBitmap1);
			return;
		}
		Bitmap localBitmap2 = this.imageLoader.loadBitmap(AppConfig.imageDir, paramUrl, this);
		if (localBitmap2 != null) {
			paramImageView.setImageBitmap(localBitmap2);
			return;
		}
		paramImageView.setTag(paramUrl);
		this.pendingViews.add(paramImageView);
	}
	
	/**
	 * 重置书籍封面，描述，名称，作者为默认值
	 */
	private void resetHolder(FeatureDetailViewHolder holder) {
		holder.nameView.setText(null);
		holder.authorView.setText(null);
		holder.summaryView.setText(null);
		holder.coverView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.mb_default_norrobex_cover));
	}
	
	 public void setItems(ArrayList items)
	 {
	   this.items = items;
	 }
		 
	 public int getCount()
	 {
	   // A null list counts as empty, so the list can be shown before setItems.
	   return this.items == null ? 0 : this.items.size();
	 }
	
	public Object getItem(int paramInt)
	{
	    // A null list gives null. Out-of-range positions still throw from ArrayList.get.
	    return items == null ? null : items.get(paramInt);
	}
	
	public long getItemId(int paramInt)
	{
	    return paramInt;
	}
		 
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
	    FeatureDetailViewHolder localFeatureDetailViewHolder;
	    if (paramView == null)
	    {
		  localFeatureDetailViewHolder = new FeatureDetailViewHolder(FeatureDetailAdapter.this);
		  paramView = this.inflater.inflate(R.layout.layout_feature_detail_list_item, null);
		  localFeatureDetailViewHolder.nameView = (TextView)paramView.findViewById(R.id.book_name);
		  localFeatureDetailViewHolder.authorView = (TextView)paramView.findViewById(R.id.book_author);
		  localFeatureDetailViewHolder.summaryView = (TextView)paramView.findViewById(R.id.book_summary);
		  localFeatureDetailViewHolder.coverView = (ImageView)paramView.findViewById(R.id.book_cover);
		  paramView.setTag(localFeatureDetailViewHolder);
	    }
	
	    localFeatureDetailViewHolder = (FeatureDetailViewHolder)paramView.getTag();
	    resetHolder(localFeatureDetailViewHolder);
	    localFeatureDetailViewHolder.nameView.setText(((FeatureDetailModel)items.get(paramInt)).getBookName());
	    localFeatureDetailViewHolder.authorView.setText(((FeatureDetailModel)items.get(paramInt)).getAuthor());
	    localFeatureDetailViewHolder.summaryView.setText(((FeatureDetailModel)items.get(paramInt)).getDetail());
	    // Binds the mid-size cover, not imgSrc or imageHigh.
	    loadImage(localFeatureDetailViewHolder.coverView, ((FeatureDetailModel)items.get(paramInt)).getImageMid());
	    return paramView;
	 }

	@Override
	public void imageLoaded(Bitmap paramBitmap, String paramUrl) {
		if (paramBitmap == null)
			return;
		Iterator localIterator = this.pendingViews.iterator();
		do {
			if (!localIterator.hasNext())
				return;
			ImageView localImageView = (ImageView) localIterator.next();
			if (!localImageView.getTag().equals(paramUrl))
				continue;
			localImageView.setImageBitmap(paramBitmap);
			this.pendingViews.remove(localImageView);
			return;
		} while (true);
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
