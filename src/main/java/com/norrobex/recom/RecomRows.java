/*
 * Builds the pieces that recommendation rows are drawn from, each from a RecInfo: a cover cell, a
 * full-width picture, a comment and a row of name buttons. Pictures go through
 * RecomImageListener.show, so a cached one shows at once and a default stands in otherwise. Every
 * piece gets a RecInfoClickListener for its own entry. The views are inflated without a parent, so
 * whoever adds them decides their layout params.
 */
package com.norrobex.recom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.data.RecInfo;

import java.util.List;

/**
 * The small views that recommendation rows are made of; each opens its entry when tapped.
 */
public class RecomRows {

	/** An empty title hides the title line. */
	public static void showTitle(TextView view, String title) {
		view.setText(title);
		// A null title sets no text and hides the view, the same as an empty one.
		view.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** A cover with the entry's name under it. */
	public static View coverCell(Context context, RecInfo info) {
		View cell = View.inflate(context, R.layout.mb_book_recom_cover_cell, null);
		RecomImageListener.show((ImageView) cell.findViewById(R.id.recom_cell_cover), info.getImageUrl(),
				R.drawable.mb_default_norrobex_cover);
		((TextView) cell.findViewById(R.id.recom_cell_name)).setText(info.getName());
		cell.setOnClickListener(new RecInfoClickListener(context, info, null));
		return cell;
	}

	/** The entry's picture over the width, its name on it. */
	public static View imagePage(Context context, RecInfo info) {
		View page = View.inflate(context, R.layout.mb_book_recom_image_banner, null);
		ImageView image = (ImageView) page.findViewById(R.id.recom_banner_image);
		RecomImageListener.show(image, info.getImageUrl(), R.drawable.mb_book_recom_banner_default);
		((TextView) page.findViewById(R.id.recom_banner_name)).setText(info.getName());
		page.setOnClickListener(new RecInfoClickListener(context, info, null));
		return page;
	}

	/** Who wrote a comment (the entry's name), what it says and the book it is on. */
	public static View comment(Context context, RecInfo info) {
		View view = View.inflate(context, R.layout.mb_book_recom_comment, null);
		((TextView) view.findViewById(R.id.recom_comment_user)).setText(info.getName());
		((TextView) view.findViewById(R.id.recom_comment_content)).setText(info.getDescription());
		((TextView) view.findViewById(R.id.recom_comment_book)).setText(info.getTitle());
		view.setOnClickListener(new RecInfoClickListener(context, info, null));
		return view;
	}

	/** The entries' names as buttons of equal width, in place of what the container held. */
	public static void addButtons(LinearLayout container, List<RecInfo> infos) {
		// Clearing first lets the same container be filled again, on a reused row, without keeping
		// the old buttons.
		container.removeAllViews();
		Context context = container.getContext();
		for (int i = 0; i < infos.size(); i++) {
			TextView button = (TextView) View.inflate(context, R.layout.mb_book_recom_button, null);
			button.setText(infos.get(i).getName());
			button.setOnClickListener(new RecInfoClickListener(context, infos.get(i), null));
			// Zero width with weight 1 gives every button an equal share: three buttons in a
			// 300-pixel row take 100 pixels each, before margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			// Half the gap on each side puts neighbours a whole gap apart. A gap of 16 gives each
			// button 8 on every side, which leaves 16 between buttons and 8 at the outer edges.
			int margin = context.getResources().getDimensionPixelSize(R.dimen.recom_gap_height) / 2;
			params.setMargins(margin, margin, margin, margin);
			container.addView(button, params);
		}
	}
}
