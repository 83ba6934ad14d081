/*
 * Builds one non-selectable list header per TopicPage, in order, then attaches the adapter and
 * hides the loading and network-failure views. The headers are added before setAdapter because
 * older Android ListViews accept addHeaderView only before an adapter is set.
 */
package jb.activity.mbook.business.topic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageUtil;

import java.util.ArrayList;

/**
 * Puts the topic's pages above the comments (one header each), then shows the list.
 */
class ShowPagesRunnable implements Runnable {
	final TopicActivity activity;
	private final ArrayList pages;

	ShowPagesRunnable(TopicActivity activity, ArrayList pages) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public void run() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		// A null list adds no headers, but the adapter is still attached and the other views still
		// hidden.
		for (int i = 0; pages != null && i < pages.size(); i++) {
			TopicPage page = (TopicPage) pages.get(i);
			View header = inflater.inflate(R.layout.mb_topic_page_item, activity.listView, false);
			ImageView image = (ImageView) header.findViewById(R.id.topic_page_image);
			TextView text = (TextView) header.findViewById(R.id.topic_page_text);
			text.setText(page.getText());
			// An empty image URL hides the picture and leaves only the text.
			if (TextUtils.isEmpty(page.getImage())) {
				image.setVisibility(View.GONE);
			} else {
				// The tag holds the URL so that TopicImageListener draws a later download only
				// into this view.
				image.setTag(page.getImage());
				// If load returns a bitmap it is set at once; a bitmap delivered later goes
				// through TopicImageListener.
				Bitmap bitmap = ImageCacheProvider.getImageLoader().load(AppConfig.imageCacheDir, page.getImage(), new TopicImageListener(image));
				if (bitmap != null) {
					ImageUtil.setBitmap(image, bitmap);
				}
			}
			// A null data object and isSelectable false keep the header rows from being clicked.
			activity.listView.addHeaderView(header, null, false);
		}
		activity.listView.setAdapter(activity.adapter);
		activity.loadingView.setVisibility(View.GONE);
		activity.netFailView.setVisibility(View.GONE);
	}
}
