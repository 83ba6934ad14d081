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
	
	/**
	 * Same order as the detail adapter: cache, then loadBitmap, then park the view under its URL
	 * tag until imageLoaded.
	 */
	private void loadImage(ImageView paramImageView, String paramUrl) {
		paramImageView.setTag(null);
		this.pendingViews.remove(paramImageView);
		Bitmap bitmap = null;
		bitmap = this.imageLoader.getCachedBitmap(paramUrl);
		if (bitmap != null) {
			paramImageView.setImageBitmap(bitmap);
			return;
		}
		bitmap = this.imageLoader.loadBitmap(AppConfig.imageDir, paramUrl, this);
		if (bitmap != null) {
			paramImageView.setImageBitmap(bitmap);
			return;
		}
		paramImageView.setTag(paramUrl);
		this.pendingViews.add(paramImageView);
	}
	
	/**
	 * 重置专题标题，封面，描述，期号文字为空
	 */
	private void resetHolder(FeatureListViewHolder holder) {
		holder.titleView.setText(null);
		holder.summaryView.setText(null);
		holder.coverView.setImageDrawable(context.getResources().getDrawable(R.drawable.feature_default));
		holder.numView.setText(null);
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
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
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		FeatureListViewHolder localFeatureListViewHolder = null;
		if (paramView == null) {
			localFeatureListViewHolder = new FeatureListViewHolder(FeatureListAdapter.this);
			paramView = this.inflater.inflate(R.layout.layout_feature_list_item, null);
			localFeatureListViewHolder.titleView = ((TextView) paramView.findViewById(R.id.feature_title));
			localFeatureListViewHolder.summaryView = ((TextView) paramView.findViewById(R.id.feature_summary));
			localFeatureListViewHolder.coverView = ((ImageView) paramView.findViewById(R.id.feature_img));
			localFeatureListViewHolder.numView = ((TextView) paramView.findViewById(R.id.feature_num));
			paramView.setTag(localFeatureListViewHolder);
		}
		localFeatureListViewHolder = (FeatureListViewHolder) paramView.getTag();
		resetHolder(localFeatureListViewHolder);
		localFeatureListViewHolder.titleView.setText(((FeatureListModel) this.items.get(paramInt)).getTitle());
		localFeatureListViewHolder.summaryView.setText(((FeatureListModel) this.items.get(paramInt)).getSummary());
		// Uses the large list image, big_img, not image.
		loadImage(localFeatureListViewHolder.coverView, ((FeatureListModel) this.items.get(paramInt)).getBigImg());
		// The issue number gets the suffix 期, for example "12" becomes "12期". A null number shows
		// as "null期".
		localFeatureListViewHolder.numView.setText(new StringBuilder(String.valueOf(((FeatureListModel) this.items.get(paramInt)).getNumber()))
				.append("期").toString());
		return paramView;
	}

	@Override
	public void imageLoaded(Bitmap paramBitmap, String paramUrl) {
		if ((paramBitmap == null) || (this.pendingViews == null))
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
