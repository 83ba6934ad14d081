/*
 * Supplies the rows of a slide menu list from a list of SlideMenuItem objects and handles taps on
 * them. getView builds one row view per item through a SlideMenuItemHolder that the item keeps, so
 * later calls rebind that same view; items marked visible are drawn by one shared head item view
 * instead. Holders read this adapter's date format, preferences, background drawable and image
 * loader, and put icons in pendingImageViews so imageLoaded can fill them once a download
 * finishes. Taps record a visit time, open the item's address or the app center, log a statistics
 * event and tell the menu view that items changed.
 */
package com.norrobex.slidemenu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.chick.read.R;
import com.norrobex.DialogHost;
import com.norrobex.adapter.BaseListAdapter2;
import com.norrobex.appcenter.AppCenterActivity;
import com.norrobex.config.ConfigManager;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.KeyboardUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import jb.activity.mbook.business.setting.skin.SkinManager;

public class BookShelfSlideMenuAdapter extends BaseListAdapter2 implements OnClickListener, OnItemClickListener, ImageLoadListener
{
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Starts as an empty list so getCount and hasUnreadItem work before setItems; setItems only
	 * ever swaps in a non-empty list.
	 */
	private List items = new ArrayList();
	
	ImageLoader imageManager = ImageLoader.getInstance();
	/**
	 * Created lazily by showHeadItem or getView; one instance serves every visible item.
	 */
	BookShelfSlideMenuFreeGuLiItemView headItemView = null;
	/**
	 * Kept so each later bind puts it on the holder's point image.
	 */
	Drawable background;
	public SharedPreferences prefs = null;
	/**
	 * Pattern for every stored time string, e.g. "2014-11-03 17:45:16"; holders parse with it too.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Icons waiting for a download; imageLoaded finds one by its tag and removes it once filled.
	 */
	List pendingImageViews = new ArrayList();
	private BaseBookShelfSlideMenuView menuView;

	public BookShelfSlideMenuAdapter(Context c, BaseBookShelfSlideMenuView va)
	{
		super();
		context = c;
		menuView = va;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Preferences file holding last_recommend_time and last_click_time, which holders compare
		// to decide the head point.
		prefs = context.getSharedPreferences("app_recommend", 0);
	}
	
	/**
	 * Returns the time in milliseconds for text in dateFormat's pattern; null, empty or
	 * unparseable text gives 0, which a holder's check lastRecommendsTime > lastClickTime treats
	 * as no newer recommendation (0 > 0 is false).
	 */
	long parseTime(String d)
	{
		if(d!=null&&d.length()>0)
		{
			Date date;
			try
			{
				date = dateFormat.parse(d);
				return date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}
	
	public void showHeadItem()
	{
		if (headItemView == null)
		{
			headItemView = new BookShelfSlideMenuFreeGuLiItemView(context, this);
			headItemView.getItemLayout().setOnClickListener(this);	
		}
		// Runs on every call, including when the view already exists.
		headItemView.requestAppData();
	}

	public void setHeadBackground(Drawable drawable)
	{
		background = drawable;
		if(headItemView!=null)
			headItemView.setPointDrawable(background);
		// Rebinding through getView copies the stored background onto every holder's point image.
		notifyDataSetChanged();
	}
	
	public void setHeadImage(Drawable drawable)
	{
		if (headItemView != null)
			headItemView.setDividerBackground(drawable);
		notifyDataSetChanged();
	}
	
	public void setItems(List list)
	{
		// Null or empty input is ignored, so the previous items stay on screen.
		if(list!=null&&list.size()>0)
		{
			items = list;
			notifyDataSetChanged();
			menuView.onItemsChanged();
		}
	}
	
	/**
	 * True when any item has its recommended flag set, which setPointVisible keeps in step with
	 * the shown point.
	 */
	public boolean hasUnreadItem() 
	{
		Iterator iterator = items.iterator();
		while(iterator.hasNext())
		{
			SlideMenuItem item = (SlideMenuItem)iterator.next();
			if(item.isRecommended())
				return true;
		}
		return false;
	}

	public void refreshHeadItem()
	{
		if (headItemView != null)
			headItemView.updateAllProgress();
	}

	@Override
	public int getCount()
	{
		return items!=null?items.size():0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View itemView = null;
		SlideMenuItem item = (SlideMenuItem) items.get(position);
		// Every visible item returns the single head view; its holder is created and bound only
		// while the view has no tag, so later calls do not rebind it.
		if(item.isVisible())
		{
			if (headItemView == null)
			{
				headItemView = new BookShelfSlideMenuFreeGuLiItemView(context, this);
				headItemView.getItemLayout().setOnClickListener(this);
			}
			itemView = headItemView;
			if(headItemView.getTag()==null)
			{
				SlideMenuItemHolder holder = new SlideMenuItemHolder(this, itemView);
				headItemView.setTag(holder);
				holder.bind(item);
			}
			itemView.setBackgroundDrawable(SkinManager.getItemBackground(context));
		} 
		else if (item.getHolder() != null)
		{
			itemView = item.getHolder().getItemView();
			item.getHolder().bind(item);
			itemView.setBackgroundDrawable(SkinManager.getItemBackground(context));
		}
		else
		{
			// First use of this item: inflate without a parent, store the holder both in the
			// view's tag (read by onItemClick) and on the item (read by later getView calls).
			itemView = inflater.inflate(R.layout.mb_bookshelf_slidemenu_item, null);
			SlideMenuItemHolder holder = new SlideMenuItemHolder(this, itemView);
			itemView.setTag(holder);
			item.setHolder(holder);
			holder.bind(item);
			itemView.setBackgroundDrawable(SkinManager.getItemBackground(context));
		}
		return itemView;
	}
	
	@Override
	public void imageLoaded(Bitmap bitmap, String url)
	{
		ImageView iv = null;
		// Only the first pending view whose tag is the same object as url is filled and then
		// removed from the list.
		for(int i=0;i<pendingImageViews.size();i++)
			if(pendingImageViews.get(i)!=null&&((ImageView)pendingImageViews.get(i)).getTag()==url)
			{
				iv = (ImageView)pendingImageViews.get(i);
				break;
			}
		if (iv != null)
		{
			ImageUtil.setImageBitmap(iv, bitmap);
			pendingImageViews.remove(iv);
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void onClick(View v)
	{
		if(v == null || headItemView.getItemLayout() == null)
			return;
		if(v == headItemView.getItemLayout())
		{
			// While the head point is shown, storing now as last_click_time makes holders' check
			// of the recommend time against the click time false until a newer recommend time
			// arrives; the point and the recommended flag are then cleared.
			if(headItemView.getPointImage()!=null 
					&& headItemView.getPointImage().getVisibility() == View.VISIBLE)
			{
				long now = new Date().getTime();
				prefs.edit().putLong("last_click_time", now).commit();
				headItemView.getPointImage().setVisibility(View.INVISIBLE);
				((SlideMenuItemHolder)headItemView.getTag()).setPointVisible(false);
				menuView.onItemsChanged();
			}
			Intent intent = new Intent(context, AppCenterActivity.class);
			// Opens the app center with funid extra 4495 whether or not the point was shown.
			intent.putExtra("appCenter_funid", 4495);
			context.startActivity(intent);
			StatisticsManager.onEvent("slidemenu_f");
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		// Positions 0 to 5 each log their own event; later positions log none but still open
		// below.
		switch(position)
		{
			case 0:
				StatisticsManager.onEvent("slidemenu_item_01");
				break;
			case 1:
				StatisticsManager.onEvent("slidemenu_item_02");
				break;
			case 2:
				StatisticsManager.onEvent("slidemenu_item_03");
				break;
			case 3:
				StatisticsManager.onEvent("slidemenu_item_04");
				break;
			case 4:
				StatisticsManager.onEvent("slidemenu_item_05");
				break;
			case 5:
				StatisticsManager.onEvent("slidemenu_item_06");
				break;
		}
		SlideMenuItem item = (SlideMenuItem) items.get(position);
		// Items with a null or empty url do nothing past the statistics event.
		if(item!=null && item.getUrl()!=null && !item.getUrl().equals(""))
		{
			// Stores the visit time under the item's url, which holders compare with the update
			// time to hide the point; titles containing bssmia_1 are not stored here.
			if(!item.getTitle().contains(v.getResources().getString(R.string.bssmia_1)))
				ConfigManager.getInstance().putString(item.getUrl(), KeyboardUtil.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
			SlideMenuItemHolder holder = (SlideMenuItemHolder)v.getTag();
			// context must be a DialogHost, or this cast throws.
			ProtocolHelper.openUrl((DialogHost)context, null, item.getUrl(), 0);
			// Clearing the point also clears recommended, so the menu view's follow-up sees the
			// new unread state.
			holder.setPointVisible(false);
			menuView.onItemsChanged();
		}
	}
}
