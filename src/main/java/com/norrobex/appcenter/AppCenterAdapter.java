/*
 * Fills each row of the recommended-apps list from the AppInfo objects handed to setItems. An icon
 * comes from the ImageLoader cache when it is there. Otherwise the row shows the default icon and
 * asks the loader for the picture. When the picture arrives, imageLoaded redraws the whole list,
 * so getView then finds it in the cache.
 */
package com.norrobex.appcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.protocol.data.AppInfo;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** Rows of the recommended apps: icon, name and reward. */
class AppCenterAdapter extends BaseAdapter implements ImageLoadListener {
	private final Context context;
	/**
	 * Holds the caller's list itself, not a copy, and starts empty so getCount is 0 before
	 * setItems.
	 */
	private List items = new ArrayList();

	AppCenterAdapter(Context context) {
		this.context = context;
	}

	void setItems(List list) {
		items = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps its old texts and icon, so every field below is set again for
			// each position.
			convertView = View.inflate(context, R.layout.mb_app_center_item, null);
		}
		AppInfo appInfo = (AppInfo) items.get(position);
		((TextView) convertView.findViewById(R.id.app_center_name)).setText(appInfo.getName());
		TextView reward = (TextView) convertView.findViewById(R.id.app_center_reward);
		reward.setText(context.getString(R.string.app_center_reward, appInfo.getReward()));
		// A reward of zero or less hides the label, although the label was still filled above.
		reward.setVisibility(appInfo.getReward() > 0 ? View.VISIBLE : View.GONE);
		ImageView icon = (ImageView) convertView.findViewById(R.id.app_center_icon);
		String url = appInfo.getIcon() == null ? null : appInfo.getIcon().getUrl();
		// With no icon object or no URL the cache is skipped and the default picture stays.
		Bitmap bitmap = url == null ? null : ImageLoader.getInstance().getBitmap(url);
		if (bitmap != null) {
			icon.setImageBitmap(bitmap);
		} else {
			icon.setImageResource(R.drawable.mb_default_app_icon);
			if (url != null) {
				ImageLoader.getInstance().loadImage(AppConfig.imageDir, url, this);
			}
		}
		return convertView;
	}

	public void imageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			// A failed load brings no redraw, so a missing icon stays on the default picture
			// instead of asking again at once.
			notifyDataSetChanged();
		}
	}

	public boolean isRecycle() {
		return false;
	}
}
