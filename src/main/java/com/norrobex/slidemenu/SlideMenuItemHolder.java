/*
 * Holds the point, icon and title views of one menu row and fills them from a SlideMenuItem. bind
 * decides whether the point shows, sets the title, and takes the icon from the adapter's image
 * cache or queues a download that the adapter fills in imageLoaded. A bssmia_1 title hides the
 * point once a stored time falls on today, a bssmia_2 title compares recommend and click times and
 * also sets the head view's point, and other items compare their update time with their stored
 * visit time.
 */
package com.norrobex.slidemenu;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.config.ConfigManager;
import com.norrobex.util.ImageUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class SlideMenuItemHolder
{
	/**
	 * The adapter supplies the shared date format, preferences, background, image loader and
	 * pending icon list.
	 */
	final BookShelfSlideMenuAdapter owner;
	
	private ImageView pointView;
	private ImageView iconView;
	private TextView titleView;
	private View itemView;
	private SlideMenuItem item;
	
	public SlideMenuItemHolder(BookShelfSlideMenuAdapter va, View view)
	{
		owner = va;
		itemView = view;
		pointView = (ImageView) view.findViewById(R.id.slidmenu_item_point);
		iconView = (ImageView) view.findViewById(R.id.slidmenu_item_icon);
		titleView = (TextView) view.findViewById(R.id.slidmenu_item_title);
	}
	
	public View getItemView()
	{
		return itemView;
	}
	
    /**
     * Starts at true and is cleared by the first matching rule; item must be set before this runs.
     */
    private boolean shouldShowPoint()
	{
		boolean showPoint = true;
		if(item.getTitle().contains(getItemView().getResources().getString(R.string.bssmia_1)))
		{
			// Stored per user id; a time on today's date hides the point, e.g. stored today at
			// 08:00 and checked at 20:00 the same day, while yesterday's time or an empty value
			// keeps it shown.
			String signTime = ConfigManager.getInstance().getString("slidemenu_sign_isclick"+AppConfig.getUserId(), "");
			if(signTime != null && !signTime.equals(""))
			{
				Date date;
				try
				{
					date = owner.dateFormat.parse(signTime);
					Calendar tCal = Calendar.getInstance();
					tCal.setTime(date);
					Calendar nCal = Calendar.getInstance();
					nCal.setTime(new Date(System.currentTimeMillis()));
					if (tCal.get(Calendar.YEAR) == nCal.get(Calendar.YEAR) &&
						tCal.get(Calendar.MONTH) == nCal.get(Calendar.MONTH) &&
						tCal.get(Calendar.DAY_OF_MONTH) == nCal.get(Calendar.DAY_OF_MONTH))
					{
						showPoint = false;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					// An unreadable stored time also hides the point.
					showPoint = false;
				}
			}
		}
		else if(item.getTitle().equals(getItemView().getResources().getString(R.string.bssmia_2)))
		{
			String strLastRecommend = owner.prefs.getString("last_recommend_time", "");
			long lastRecommendsTime = owner.parseTime(strLastRecommend);
			long lastClickTime = owner.prefs.getLong("last_click_time", 0);
			// E.g. recommend time 10:00 and last click 09:00 shows both this point and the head
			// point; a click at or after 10:00 hides both.
			if(lastRecommendsTime>lastClickTime)
			{
				if(owner.headItemView!=null&&owner.headItemView.getPointImage()!=null)
					owner.headItemView.getPointImage().setVisibility(View.VISIBLE);
			}
			else
			{
				if(owner.headItemView!=null&&owner.headItemView.getPointImage()!=null)
					owner.headItemView.getPointImage().setVisibility(View.INVISIBLE);
				showPoint = false;
			}
		}
		else if(item.getUpdateTime()!=null&&!item.getUpdateTime().equals(""))//有更新时间
		{
			// Visit time stored under the url by the adapter's onItemClick; empty means never
			// visited, so the point stays shown.
			String strOld = ConfigManager.getInstance().getString(item.getUrl(), "");
			if(!strOld.equals(""))
			{
				Date dateOld;
				try
				{
					dateOld = owner.dateFormat.parse(strOld);
					Date dateNew = owner.dateFormat.parse(item.getUpdateTime());
					// E.g. visited 2014-11-04 and updated 2014-11-03 hides the point; equal times
					// keep it shown, since before is strict.
					if(dateNew.before(dateOld))
						showPoint = false;
				} catch (ParseException e) {
					e.printStackTrace();
					// An unreadable stored or update time hides the point.
					showPoint = false;
				}
			}
		}
		else
			showPoint = false;
		return showPoint;
	}
    
	public void bind(SlideMenuItem _item)
	{
		// The background is applied to the point before its visibility is decided.
		pointView.setImageDrawable(owner.background);
		// Stored before shouldShowPoint, which reads it.
		item = _item;
		setPointVisible(shouldShowPoint());
		setTitle(item.getTitle());
		if(item.getImageUrl()!=null&&!item.getImageUrl().equals(""))
		{
			Bitmap bitmap = owner.imageManager.getBitmap(item.getImageUrl());
			if (bitmap != null)
				ImageUtil.setImageBitmap(iconView, bitmap);
			else
			{
				// The url tag lets the adapter's imageLoaded find this view when the download
				// finishes.
				iconView.setTag(item.getImageUrl());
				owner.pendingImageViews.add(iconView);
				owner.imageManager.loadImage(AppConfig.imageCachePath, item.getImageUrl(), owner);
			}
		}
	}
	
	public void setTitle(String title)
	{
		if(title!=null)
			titleView.setText(title);
	}
	
	public void setPointVisible(boolean flag)
	{
		if(flag)
			pointView.setVisibility(View.VISIBLE);
		else
			pointView.setVisibility(View.INVISIBLE);
		// Keeps the item's recommended flag equal to the shown state, which hasUnreadItem reads.
		item.setRecommended(flag);
	}
}
