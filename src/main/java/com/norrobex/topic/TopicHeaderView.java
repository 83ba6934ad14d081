package com.norrobex.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

/**
 * Head of a topic's book list: the title, date, number, summary and picture, and a link to
 * the topic's VIP page when it has one.
 */
public class TopicHeaderView extends LinearLayout implements ImageLoadListener {
	private TextView titleView;
	private TextView timeView;
	private TextView numberView;
	private TextView summaryView;
	private ImageView imageView;
	private TextView vipView;

	public TopicHeaderView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.mb_book_topicitem_header, this);
		titleView = (TextView) findViewById(R.id.topic_header_title);
		timeView = (TextView) findViewById(R.id.topic_header_time);
		numberView = (TextView) findViewById(R.id.topic_header_number);
		summaryView = (TextView) findViewById(R.id.topic_header_summary);
		imageView = (ImageView) findViewById(R.id.topic_header_image);
		vipView = (TextView) findViewById(R.id.topic_header_vip);
	}

	public void setData(String title, String pubTime, String number, String summary, String imgsrc,
			String vipurl) {
		titleView.setText(title);
		timeView.setText(pubTime);
		numberView.setText(getResources().getString(R.string.topic_header_number, number));
		summaryView.setText(summary);
		if (vipurl != null && vipurl.length() > 0) {
			vipView.setVisibility(View.VISIBLE);
			vipView.setOnClickListener(new TopicVipClickListener(getContext(), vipurl));
		} else {
			vipView.setVisibility(View.GONE);
		}
		if (imgsrc != null && imgsrc.length() > 0) {
			Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(imgsrc);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				ImageLoader.getInstance().loadImage(AppConfig.imageCacheDir, imgsrc, this);
			}
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
}
