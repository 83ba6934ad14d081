/*
 * A slide-out menu view showing the user's name, coin balance and six fixed shortcut areas above a
 * list of SlideMenuItem rows driven by BookShelfSlideMenuAdapter. Construction inflates the
 * layout, wires the views, loads items from JSON cached in ConfigManager or three built-in items,
 * sends request 4576 and registers with AccountManager. A response is posted to this view's
 * handler, where ReloadMenuItemsRunnable caches the JSON and calls loadMenuItems again. Account
 * changes come through onInfoChange and are applied on the UI thread by UpdateUserInfoRunnable;
 * shortcut taps open screens and log statistics events.
 */
package com.norrobex.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.account.UserInfo;
import com.norrobex.config.ConfigManager;
import com.norrobex.consumerecord.BookConsumeRecordActivity;
import com.norrobex.account.MenuViewListener;
import com.norrobex.msgcenter.BookMsgCenterActivity;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SoftList;
import com.norrobex.protocol.data.AppInfo;
import com.norrobex.recentlyread.BookRecentlyReadActivity;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.ParamUtil;
import com.norrobex.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.setting.feedback.FeedBackActivity;

import org.json.JSONException;

import com.evrotia.core.theme.ThemeConfig;

public class BookShelfSlideMenuForGo extends BaseBookShelfSlideMenuView implements OnClickListener, MenuViewListener,
		RequestListener, ImageLoadListener
{
	/**
	 * Static, so shared by all instances; enabled gates whether setMenuShowing can set showing.
	 */
	public static boolean enabled = true;
	public static boolean showing = false;

	private Context context;
	private CircularImage headImage;
	private TextView userNameView;
	private TextView guliView;
	private View experienceLayout;
	private View levelLayout;
	private View noteLayout;
	private View userInfoLayout;
	private View feedbackLayout;
	private View historyLayout;
	private ListView listView;
	private BookShelfSlideMenuAdapter adapter;
	/**
	 * Bound to the looper of the thread that builds this view, so runnables posted from handleData
	 * run there.
	 */
	private Handler handler = new Handler();

	public BookShelfSlideMenuForGo(Context context, AttributeSet attrs, ThemeConfig themeConfig) {
		super(context, attrs);
		this.context = context;
		// Inflation must come first because initViews looks children up by id, and initViews must
		// precede init because loadMenuItems uses the adapter.
		inflate(this.context, R.layout.mb_bookshelf_slidemenu_for_go, this);
		initViews();
		init();
	}

	private void init() {
		loadMenuItems();
		requestUserInfo();
		AccountManager.getInstance(this.context).addListener(this);
	}

	/** The activity is gone: the account no longer calls this view. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AccountManager.getInstance(this.context).removeListener(this);
	}

	private void requestUserInfo() {
		// The response comes back through handleData; the error, finish and no-connection
		// callbacks do nothing.
		NetRequest2 request = new NetRequest2(4576);
		request.setListener(this);
		request.request();
	}

	private void initViews() {
		this.userInfoLayout = findViewById(R.id.user_info_ly);
		this.headImage = ((CircularImage) findViewById(R.id.head_img));
		this.userNameView = ((TextView) findViewById(R.id.user_name));
		this.guliView = ((TextView) findViewById(R.id.user_guli));
		this.listView = ((ListView) findViewById(R.id.sildmenu_lv));
		this.feedbackLayout = findViewById(R.id.feedback_ly);
		this.historyLayout = findViewById(R.id.history_ly);
		this.experienceLayout = findViewById(R.id.user_experience_ly);
		this.levelLayout = findViewById(R.id.user_level_ly);
		this.noteLayout = findViewById(R.id.user_note_ly);
		this.feedbackLayout.setOnClickListener(this);
		this.historyLayout.setOnClickListener(this);
		this.userInfoLayout.setOnClickListener(this);
		this.experienceLayout.setOnClickListener(this);
		this.levelLayout.setOnClickListener(this);
		this.noteLayout.setOnClickListener(this);
		// The adapter is also the list's item click listener.
		this.adapter = new BookShelfSlideMenuAdapter(this.context, this);
		this.listView.setAdapter(this.adapter);
		this.listView.setDividerHeight(0);
		this.listView.setOnItemClickListener(this.adapter);
	}

	/**
	 * Rebuilds the list from the cache on each call; a missing or empty cache, a list with no
	 * entries, or a JSON error falls back to the defaults, e.g. a first launch with no cache shows
	 * the three built-in items.
	 */
	final void loadMenuItems() {
		List<SlideMenuItem> items = new ArrayList();
		String json = ConfigManager.getInstance().getString("local_sildmenu_item_list", "");
		if ((json == null) || (json.equals(""))) {
			addDefaultItems(items);
		} else {
			try {
				// Each cached AppInfo's JSON becomes one SlideMenuItem.
				SoftList softList = new SoftList(json.getBytes());
				if (softList.getSofts().size() > 0) {
					for (AppInfo appInfo : (List<AppInfo>) softList.getSofts()) {
						SlideMenuItem item = new SlideMenuItem(appInfo.getJson());
						if (item != null) {
							items.add(item);
						}
					}
				} else {
					addDefaultItems(items);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				addDefaultItems(items);
			}

		}

		// The list is never empty here, so setItems always replaces the adapter's items.
		this.adapter.setItems(items);
	}

	/**
	 * Empty here, so the adapter's calls on item changes have no effect in this view.
	 */
	@Override
	public void onItemsChanged() {
	}

	@Override
	public void setPointDrawable(Drawable drawable) {
		super.setPointDrawable(drawable);
		// Also passed to the adapter so row points and the head point use the same drawable.
		this.adapter.setHeadBackground(drawable);
	}

	public void updateUserInfo(UserInfo info) {
		// Null shows the login prompt and zero coins; with info, an empty or null name keeps the
		// current name text while the coin count is always updated.
		if (info == null) {
			this.userNameView.setText("点击登录帐号");
			this.guliView.setText("0 GO币");
		} else {
			if ((info.userName != null) && (!info.userName.equals(""))) {
				this.userNameView.setText(info.userName);
			}
			this.guliView.setText(String.valueOf(info.goCoin) + " GO币");
		}
	}

	@Override
	public void loadHeadItem() {
		// The head item is shown only when app settings exist and their mode is 0.
		if ((AppConfig.appSettings != null) && (AppConfig.appSettings.getMode() == 0)) {
			this.adapter.showHeadItem();
		}
	}

	@Override
	public void notifyDataChanged() {
		this.adapter.notifyDataSetChanged();
		onItemsChanged();
	}

	@Override
	public void updateHeadItem() {
		if (this.adapter != null) {
			this.adapter.refreshHeadItem();
		}
	}

	@Override
	public void refreshMenu() {
		onItemsChanged();
	}

	@Override
	public void error(NetRequest2 request) {
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		// Defers caching and reloading to the handler's thread instead of doing them in this
		// callback.
		this.handler.post(new ReloadMenuItemsRunnable(this, response));
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// Every loaded bitmap goes to the head image; the url is not checked.
		if (this.headImage != null) {
			ImageUtil.setImageBitmap(this.headImage, bitmap);
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
	}

	@Override
	public void onClick(View view) {
		// Each branch matches one of the six shortcut views wired in initViews, e.g. levelLayout
		// opens the message center and experienceLayout starts a recharge.
		if (view != null) {
			if (view == this.userInfoLayout) {
				AccountManager.getInstance(this.context).openUserCenter();
				StatisticsManager.onEvent("slidemenu_headicon");
			} else if (view == this.levelLayout) {
				Intent msgCenterIntent = new Intent(this.context, BookMsgCenterActivity.class);
				this.context.startActivity(msgCenterIntent);
				StatisticsManager.onEvent("account_msg_cen");
			} else if (view == this.experienceLayout) {
				AccountManager.getInstance(this.context).recharge();
				StatisticsManager.onEvent("slidemenu_recharge");
			} else if (view == this.noteLayout) {
				Intent consumeIntent = new Intent(this.context, BookConsumeRecordActivity.class);
				this.context.startActivity(consumeIntent);
				StatisticsManager.onEvent("account_consume_list");
			} else if (view == this.feedbackLayout) {
				Intent feedbackIntent = new Intent(getContext(), FeedBackActivity.class);
				getContext().startActivity(feedbackIntent);
				StatisticsManager.onEvent("slidemenu_feedback");
			} else if (view == this.historyLayout) {
				Intent historyIntent = new Intent(this.context, BookRecentlyReadActivity.class);
				this.context.startActivity(historyIntent);
				StatisticsManager.onEvent("slidemenu_r");
			}

		}
	}

	/**
	 * context must be an Activity; the info is applied on its UI thread.
	 */
	@Override
	public void onInfoChange(Object info) {
		((Activity) this.context).runOnUiThread(new UpdateUserInfoRunnable(this, info));
	}

	@Override
	public void onToastMSG(int msgId) {
	}

	/**
	 * Appends three fixed items; the first and third build their url by adding rtype, name and
	 * href to a function url, and each update time gives the point logic a date to compare with a
	 * stored visit time.
	 */
	public void addDefaultItems(List<SlideMenuItem> items) {
		SlideMenuItem item1 = new SlideMenuItem();
		item1.setTitle("一元特价");
		item1.setUrl(ParamUtil.getFunUrl(0));
		// Each addParam call returns a new url built from the previous one, so the three calls
		// stack their parameters.
		item1.setUrl(ParamUtil.addParam(item1.getUrl(), "rtype", Integer.valueOf(11)));
		item1.setUrl(ParamUtil.addParam(item1.getUrl(), "name", item1.getTitle()));
		item1.setUrl(ParamUtil.addParam(item1.getUrl(), "href",
				"http://store.example/book60/auto?funid=4547"));
		item1.setImageUrl("http://imgcache.example/bookimage/hadpic/201411/1415087448.9.png");
		item1.setUpdateTime("2014-11-03 17:45:16");
		items.add(item1);
		SlideMenuItem item2 = new SlideMenuItem();
		item2.setTitle("超值包月");
		item2.setImageUrl("http://imgcache.example/bookimage/hadpic/201411/1415087578.9.png");
		item2.setUrl(ParamUtil.getFunUrl(4481));
		item2.setUpdateTime("2014-11-04 17:45:16");
		items.add(item2);
		SlideMenuItem item3 = new SlideMenuItem();
		item3.setTitle("精品图文");
		item3.setImageUrl("http://imgcache.example/bookimage/hadpic/201411/1415087752.9.png");
		item3.setUrl(ParamUtil.getFunUrl(0));
		item3.setUrl(ParamUtil.addParam(item3.getUrl(), "rtype", Integer.valueOf(11)));
		item3.setUrl(ParamUtil.addParam(item3.getUrl(), "name", item3.getTitle()));
		item3.setUrl(ParamUtil.addParam(item3.getUrl(), "href",
				"http://store.example/book60/auto?funid=4549"));
		item3.setUpdateTime("2014-11-03 17:45:16");
		items.add(item3);
	}

	@Override
	public void setMenuShowing(boolean show) {
		// showing becomes true only when show is requested and enabled is set.
		if ((show) && (enabled))
			showing = true;
		else {
			showing = false;
		}
		onItemsChanged();
	}
}
