/*
 * Binds catalog chapter items into list rows: a numbered title, an optional volume heading, a
 * "free" badge and a text colour. The text colour depends on theme, download state and selection.
 * Without a theme, colours come from resources and the skin; setTheme switches the badge border
 * and divider to the theme's colours. setVolumeChecker must be given a catalog before any row is
 * bound, because bindItem queries it for every chapter.
 */
package com.jb.cmreader.introduction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.jb.config.ReadConfigProvider;
import com.jb.d.a.catalog.BookCatalog;
import com.jb.d.a.catalog.ChapterItem;
import com.jb.reader.theme.ThemeInfo;
import com.jb.util.StringCompare;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.widget.adapter.BaseListAdapter;
import jb.activity.mbook.widget.adapter.ViewHolder;

public class ChapterListAdapter extends BaseListAdapter {
	private ThemeInfo theme = null;
	private BookCatalog volumeChecker = null;
	private int currentChapter = 0;
	/**
	 * Default accent; the constructor replaces it with the top view colour, and then with the skin
	 * colour when that parses.
	 */
	private int borderColor = 0xFF099CF0;
	/**
	 * -1 means no row is selected, so no row gets the accent colour.
	 */
	private int selectedPosition = -1;
	private Drawable dividerDrawable = null;
	private Resources resources;
	/**
	 * One drawable is shared by every free badge, so changing its stroke in setTheme or
	 * setBorderColor restyles all badges at once.
	 */
	private GradientDrawable	itemBackground;
	private int cachedColor;
	private int uncachedColor;

	public ChapterListAdapter(Context context, ListView listaView, int id) {
		super(context, listaView, id);
		resources = context.getResources();
		borderColor = resources.getColor(R.color.topview_color);
		try {
			// The hex string has no '#', so one is prefixed; any parse failure keeps the resource
			// colour.
			borderColor = Color.parseColor("#"+SkinManager.getThemeColorHex(context));
		} catch (Exception e) {
		}
		itemBackground = new GradientDrawable();
		itemBackground.setStroke(1, borderColor);
		itemBackground.setColor(0x00FFFFFF);
		itemBackground.setCornerRadius(ReadConfigProvider.getInstance().dip2px(4));

		cachedColor = resources.getColor(R.color.dir_text_cached);
		uncachedColor = resources.getColor(R.color.dir_text_uncached);
	}

	
	@SuppressLint("NewApi")
	private void setDividerStyle(TextView volumeName) {
		LinearLayout layout = (LinearLayout) volumeName.getParent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			layout.setDividerDrawable(dividerDrawable);
		}
	}

	public void setCurrentChapter(int currentChapter) {
		this.currentChapter = currentChapter;
	}

	/**
	 * With a theme, the colour is textColor when downloaded is true and secondaryTextColor
	 * otherwise, and the selected row overrides either with accentColor. Without a theme,
	 * selection has no effect on colour.
	 */
	public void setChapterColor(int position, boolean downloaded,
			TextView chapterName) {
		if (theme != null) {
			if (downloaded) {
				chapterName.setTextColor(theme.textColor);
			} else {
				chapterName.setTextColor(theme.secondaryTextColor);
			}
			if (position == selectedPosition) {
				chapterName.setTextColor(theme.accentColor);
			}
		} else {
			if (downloaded) {
				chapterName.setTextColor(cachedColor);
			} else {
				chapterName.setTextColor(uncachedColor);
			}
		}
	}

	public void setTheme(ThemeInfo theme) {
		this.theme = theme;
		if (this.theme != null) {
			itemBackground.setStroke(1, this.theme.accentColor);
			dividerDrawable = com.norrobex.bookdir.DividerDrawables.createDivider(resources.getColor(android.R.color.transparent),
					theme.dividerColor);
		} else {
			dividerDrawable = com.norrobex.bookdir.DividerDrawables.createDivider(resources.getColor(android.R.color.transparent),
					resources.getColor(R.color.booklist_v_color));
			
		}
	}

	public void setVolumeChecker(BookCatalog volumeChecker) {
		this.volumeChecker = volumeChecker;
	}
	@Override
	public void bindView(ViewHolder viewHolder, Object model) {
		this.bindItem(viewHolder, (ChapterItem) model);
		
	}
	/**
	 * Row titles are 1-based: position 0 shows "1 -" followed by the chapter name. isCur is passed
	 * to setChapterColor as its downloaded flag.
	 */
	public void bindItem(ViewHolder holder, ChapterItem model){
		boolean isCur = StringCompare.isEqual(
				String.valueOf(this.currentChapter),
				String.valueOf(model.id));
		holder.setText(R.id.chaptername, (holder.getPosition() + 1) + " -"
				+ model.name);
		TextView chapterName = (TextView) holder.getView(R.id.chaptername);
		View listViewItem = holder.getView(R.id.listview_item);
		TextView freeText = (TextView) holder.getView(R.id.free);
		TextView volumeNameText = (TextView) holder.getView(R.id.volumeName);
		if (volumeChecker.containsChapter(model) && !TextUtils.isEmpty(model.volumeName)) {
			holder.setVisibility(R.id.volumeName,View.VISIBLE);
			volumeNameText.setText(model.volumeName);
			setDividerStyle(volumeNameText);
			if (theme != null) {
				volumeNameText.setTextColor(theme.volumeTextColor);
			}
		} else {
			holder.setVisibility(R.id.volumeName,View.GONE);
		}
		// Type 0 shows the free badge in the theme accent or the border colour; any other type
		// hides it.
		if (model.type == 0) {
			freeText.setVisibility(View.VISIBLE);
			if (theme != null) {
				freeText.setTextColor(theme.accentColor);
			} else {
				freeText.setTextColor(borderColor);
			}
			// The background is set only when the badge does not already carry the shared
			// drawable, which avoids a reset on recycled rows.
			if (freeText.getBackground() != itemBackground) {
				freeText.setBackgroundDrawable(itemBackground);
			}
		} else {
			freeText.setVisibility(View.GONE);
		}
		if (theme != null) {
			listViewItem.setBackgroundResource(theme.itemBackgroundRes);
		}
		else {
			listViewItem.setBackgroundResource(
					R.drawable.mb_listview_style_one_item_selector);
		}
		setChapterColor(holder.getPosition(), isCur, chapterName);
	}
	/**
	 * Updates the stroke of the shared badge drawable; callers then call notifyDataSetChanged, as
	 * refreshTheme does.
	 */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		itemBackground.setStroke(1, this.borderColor);
		itemBackground.setCornerRadius(ReadConfigProvider.getInstance().dip2px(4));
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

}
