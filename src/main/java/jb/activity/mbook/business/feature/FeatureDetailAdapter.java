/*
 * Binds a feature's book list to rows that show a name, author, summary and cover, with covers
 * loaded through the loader from ImageCacheProvider.getInstance(). getView reuses each row's
 * holder and resets it to the default cover and empty texts. It then fills the row from the
 * FeatureDetailModel at that position. A cover that is cached, or that the loader returns at once,
 * is set directly. Otherwise its ImageView is tagged with the url and kept in pendingViews until
 * imageLoaded delivers a bitmap for that url.
 */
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

	public FeatureDetailAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageCacheProvider.getInstance();
		this.pendingViews = new ArrayList();
	}
	
	/**
	 * Drops the view from pendingViews before anything else, so a recycled row still waiting for
	 * its previous book's cover no longer matches that callback.
	 */
	private void loadImage(ImageView imageView, String url) {
		this.pendingViews.remove(imageView);
		// A null view or empty url keeps the default cover that resetHolder just set.
		if ((imageView == null) || (TextUtils.isEmpty(url)))
			return;
		Bitmap cachedBitmap = this.imageLoader.getCachedBitmap(url);
		if (cachedBitmap != null) {
			imageView.setImageBitmap(cachedBitmap);
			return;
		}
		// A null result means the cover is not ready yet; this adapter is passed as the listener
		// whose imageLoaded later receives it.
		Bitmap loadedBitmap = this.imageLoader.loadBitmap(AppConfig.imageDir, url, this);
		if (loadedBitmap != null) {
			imageView.setImageBitmap(loadedBitmap);
			return;
		}
		imageView.setTag(url);
		this.pendingViews.add(imageView);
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
	   // With no items the count is 0, so the list never calls getView, and the items.get calls
	   // there are reached only once items is set.
	   return this.items == null ? 0 : this.items.size();
	 }
	
	public Object getItem(int position)
	{
	    return items == null ? null : items.get(position);
	}
	
	public long getItemId(int position)
	{
	    return position;
	}
		 
	public View getView(int position, View convertView, ViewGroup parent)
	{
	    FeatureDetailViewHolder holder;
	    if (convertView == null)
	    {
		  holder = new FeatureDetailViewHolder(FeatureDetailAdapter.this);
		  convertView = this.inflater.inflate(R.layout.layout_feature_detail_list_item, null);
		  holder.nameView = (TextView)convertView.findViewById(R.id.book_name);
		  holder.authorView = (TextView)convertView.findViewById(R.id.book_author);
		  holder.summaryView = (TextView)convertView.findViewById(R.id.book_summary);
		  holder.coverView = (ImageView)convertView.findViewById(R.id.book_cover);
		  convertView.setTag(holder);
	    }
	
	    holder = (FeatureDetailViewHolder)convertView.getTag();
	    // Resetting first keeps a recycled row from showing the previous book's text or cover
	    // while the new cover loads.
	    resetHolder(holder);
	    holder.nameView.setText(((FeatureDetailModel)items.get(position)).getBookName());
	    holder.authorView.setText(((FeatureDetailModel)items.get(position)).getAuthor());
	    holder.summaryView.setText(((FeatureDetailModel)items.get(position)).getDetail());
	    loadImage(holder.coverView, ((FeatureDetailModel)items.get(position)).getImageMid());
	    return convertView;
	 }

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		if (bitmap == null)
			return;
		Iterator iterator = this.pendingViews.iterator();
		do {
			if (!iterator.hasNext())
				return;
			ImageView imageView = (ImageView) iterator.next();
			// Only the first pending view tagged with this url gets the bitmap; returning right
			// after remove keeps the iterator off the changed list.
			if (!imageView.getTag().equals(url))
				continue;
			imageView.setImageBitmap(bitmap);
			this.pendingViews.remove(imageView);
			return;
		} while (true);
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
