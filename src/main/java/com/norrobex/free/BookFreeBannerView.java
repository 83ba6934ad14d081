/*
 * Recommendation item of type 10. It shows the first RecInfo of its ProtocolItem as a banner image
 * and a name, and a click opens that entry through RecInfoClickListener. setData skips a null item
 * or the item already shown, so rebinding the same item does not reload the image.
 */
package com.norrobex.free;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.RecInfoClickListener;
import com.norrobex.recom.RecomImageListener;
import com.norrobex.recom.RecomItem;

import java.util.List;

/**
 * 免费书 banner (style 10): the free corner's picture with its name; a tap opens it.
 */
public class BookFreeBannerView extends LinearLayout implements RecomItem {

	private ImageView image;
	private TextView name;
	private ProtocolItem data;

	public BookFreeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.mb_book_recom_image_banner, this);
		image = (ImageView) findViewById(R.id.recom_banner_image);
		name = (TextView) findViewById(R.id.recom_banner_name);
	}

	@Override
	public int getType() {
		return 10;
	}

	@Override
	public void setData(ProtocolItem item) {
		if (item == null || item == data) {
			return;
		}
		data = item;
		List<RecInfo> infos = item.getRecInfos();
		// An item with no entries keeps the picture, name and click the view already had, while
		// data now refers to the new item.
		if (infos.isEmpty()) {
			return;
		}
		RecInfo info = infos.get(0);
		RecomImageListener.show(image, info.getImageUrl(), R.drawable.mb_book_recom_banner_default);
		name.setText(info.getName());
		setOnClickListener(new RecInfoClickListener(getContext(), info, null));
	}
}
