/*
 * Binds feature entries to rows that show a title, a summary, a cover taken from the big image,
 * and the issue number. getView reuses the row's holder, resets it to the default feature image
 * and empty texts, then fills it from the FeatureListModel at that position. Covers come from the
 * cache or loader returned by ImageCacheProvider.getInstance(). A cover that is not ready yet is
 * parked in pendingViews, tagged with its url, until imageLoaded receives that url.
 */
package jb.activity.mbook.business.feature;

import android.content.Context;
import android.graphics.Bitmap;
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
 * 专题列表Adapter
 * 
 */

public class FeatureListAdapter extends BaseAdapter implements ImageLoadListener {
	
	private ArrayList items;
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	//等待封面图片加载完成的专题封面视图
	private ArrayList pendingViews;

	public FeatureListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageCacheProvider.getInstance();
		pendingViews = new ArrayList();
	}
	
	private void loadImage(ImageView imageView, String url) {
		// Clearing the tag and the pending entry first detaches a recycled view from the cover it
		// was waiting for, so a late bitmap for the old url does not land on the new row.
		imageView.setTag(null);
		this.pendingViews.remove(imageView);
		Bitmap bitmap = this.imageLoader.getCachedBitmap(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// A null result means the bitmap is not ready; this adapter is passed as the listener that
		// imageLoaded serves.
		bitmap = this.imageLoader.loadBitmap(AppConfig.imageDir, url, this);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setTag(url);
		this.pendingViews.add(imageView);
	}
	
	/**
	 * 重置专题标题，封面，描述，期号文字为空
	 */
	private void resetHolder(FeatureListViewHolder holder) {
		holder.titleView.setText(null);
		holder.summaryView.setText(null);
		// The default image stays visible until loadImage sets a cover, either at once or later
		// from imageLoaded.
		holder.coverView.setImageDrawable(context.getResources().getDrawable(R.drawable.feature_default));
		holder.numView.setText(null);
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeatureListViewHolder holder;
		if (convertView == null) {
			holder = new FeatureListViewHolder(FeatureListAdapter.this);
			convertView = this.inflater.inflate(R.layout.layout_feature_list_item, null);
			holder.titleView = ((TextView) convertView.findViewById(R.id.feature_title));
			holder.summaryView = ((TextView) convertView.findViewById(R.id.feature_summary));
			holder.coverView = ((ImageView) convertView.findViewById(R.id.feature_img));
			holder.numView = ((TextView) convertView.findViewById(R.id.feature_num));
			convertView.setTag(holder);
		}
		holder = (FeatureListViewHolder) convertView.getTag();
		resetHolder(holder);
		holder.titleView.setText(((FeatureListModel) this.items.get(position)).getTitle());
		holder.summaryView.setText(((FeatureListModel) this.items.get(position)).getSummary());
		loadImage(holder.coverView, ((FeatureListModel) this.items.get(position)).getBigImg());
		// The number string gets the 期 suffix, e.g. "12" becomes "12期".
		holder.numView.setText(new StringBuilder(String.valueOf(((FeatureListModel) this.items.get(position)).getNumber()))
				.append("期").toString());
		return convertView;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		if ((bitmap == null) || (this.pendingViews == null))
			return;
		Iterator iterator = this.pendingViews.iterator();
		do {
			if (!iterator.hasNext())
				return;
			ImageView imageView = (ImageView) iterator.next();
			// Only the first pending view tagged with this url is updated; returning just after
			// remove keeps the iterator from running on the changed list.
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
