/*
 * Builds the bookshelf's slide menu view. It has a user header with avatar, name, guli count,
 * experience, level and note count. Below that are a ListView of menu items driven by
 * BookShelfSlideMenuAdapter and fixed rows for help, the night-mode toggle and history.
 * Construction inflates the layout, wires the views, and then loadData fills the menu and requests
 * user info. It also registers with AccountManager, whose onInfoChange stores the user and
 * refreshes the header on the UI thread. The static showPoint and pointShown flags are shared by
 * every instance and decide the "isNew" flag that notifyMenuChanged broadcasts.
 */
package com.norrobex.slidemenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.account.MenuViewListener;
import com.norrobex.config.ConfigManager;
import com.norrobex.database.BookDataManager;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.help.HelpActivity;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.notes.ReadingNoteActivity;
import com.norrobex.protocol.data.AppInfo;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.SoftList;
import com.norrobex.readExperience.ReadExperienceActivity;
import com.norrobex.recentlyread.BookRecentlyReadActivity;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.user.UserGradeActivity;
import com.norrobex.user.UserLoginActivity;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.ParamUtil;
import com.norrobex.view.CircularImage;
import com.evrotia.core.theme.ThemeConfig;
import jb.activity.mbook.business.image.ImageLoader;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.util.NightModeHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BookShelfSlideMenuView extends BaseBookShelfSlideMenuView
implements View.OnClickListener,MenuViewListener, RequestListener,
ImageLoadListener {
 
	/**
	 * Static, so clearing it suppresses the setting point in every instance.
	 */
	public static boolean showPoint = true;
	/**
	 * Static; while true, notifyMenuChanged reports new content without asking the adapter.
	 */
	public static boolean pointShown = false;
	private Context context;
	private TextView nameText;
	private TextView guliText;
	private TextView experienceText;
	private TextView levelText;
	private TextView noteText;
	private View userInfoLayout;
	private View experienceLayout;
	private View levelLayout;
	private View noteLayout;
	private View feedbackLayout;
	private View historyLayout;
	private View maskView;
	private TextView feedbackText;
	private View settingLayout;
	private ListView menuList;
	private CircularImage headImage;
	private UserInfo userInfo;
	private BookShelfSlideMenuAdapter adapter;
	private View settingPoint;
	
	public BookShelfSlideMenuView(Context context) {
		// Each shorter constructor chains to the five-argument one; the theme and defStyle are
		// accepted, but only context and attrs reach the superclass.
		this(context, null);
	}

	public BookShelfSlideMenuView(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	public BookShelfSlideMenuView(Context context, AttributeSet attrs,
			int defStyle) {
		this(context, attrs, null, defStyle);
	}

	public BookShelfSlideMenuView(Context context,
			AttributeSet attrs, ThemeConfig theme) {
		this(context, attrs, theme, 0);
	}

	public BookShelfSlideMenuView(Context context, AttributeSet attrs,ThemeConfig theme,int defStyle) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.mb_bookshelf_slidemenu,this);
		// initViews must come first, because loadMenuItems in loadData fills the adapter that
		// initViews creates.
		initViews();
		loadData();
	}

	/**
	 * Built on the constructing thread; handleData posts user-info results here.
	 */
	private Handler handler = new Handler();
	private void requestUserInfo(){
		// The response is delivered to handleData.
		NetRequest2 netRequest2= new NetRequest2(4576);
		netRequest2.setListener(this);
		netRequest2.send();
	}
	
	private void initViews(){
		userInfoLayout=findViewById(R.id.user_info_ly);
		headImage=(CircularImage) findViewById(R.id.head_img);
		nameText=(TextView) findViewById(R.id.user_name);
		guliText=(TextView) findViewById(R.id.user_guli);
		experienceText=(TextView) findViewById(R.id.user_experience);
		levelText=(TextView) findViewById(R.id.user_level);
		noteText=(TextView) findViewById(R.id.user_note);
		menuList=(ListView) findViewById(R.id.sildmenu_lv);
		settingLayout=findViewById(R.id.setting_ly);
		settingPoint=findViewById(R.id.setting_point);
		feedbackLayout=findViewById(R.id.feedback_ly);
		feedbackText=(TextView) findViewById(R.id.feedback_tv);
		historyLayout=findViewById(R.id.history_ly);
		experienceLayout=findViewById(R.id.user_experience_ly);
		levelLayout=findViewById(R.id.user_level_ly);
		noteLayout=findViewById(R.id.user_note_ly);
		settingLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		historyLayout.setOnClickListener(this);
		userInfoLayout.setOnClickListener(this);
		experienceLayout.setOnClickListener(this);
		levelLayout.setOnClickListener(this);
		noteLayout.setOnClickListener(this);
		// The adapter also serves as the list's item click listener.
		adapter=new BookShelfSlideMenuAdapter(context, this);
		menuList.setAdapter(adapter);
		menuList.setDividerHeight(0);
		menuList.setOnItemClickListener(adapter);
		maskView=new View(context);
		maskView.setBackgroundColor(Color.parseColor("#A5000000"));		
		String title="";
		Drawable dayDrawable=null;
		// The row offers the opposite mode: in night mode it shows readmenuviewex_3 with the day
		// icon, otherwise readmenuviewex_4 with the night icon. onClick repeats this after each
		// toggle.
		if(LoadingOverlay.isNightMode(getContext())){
			title=getContext().getResources().getString(R.string.readmenuviewex_3);
			dayDrawable=getContext().getResources().getDrawable(R.drawable.mb_bookshelf_day);
		}else{
			title=getContext().getResources().getString(R.string.readmenuviewex_4);
			dayDrawable=getContext().getResources().getDrawable(R.drawable.mb_bookshelf_night);
		}
		feedbackText.setText(title);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// from its minimum size.
		dayDrawable.setBounds(0, 0, dayDrawable.getMinimumWidth(), dayDrawable.getMinimumHeight());
		feedbackText.setCompoundDrawables(dayDrawable, null, null, null);
	}

	/**
	 * setDividerDrawable needs API level 11, so the lint check is suppressed here and
	 * applySkinDrawables guards the call by SDK version.
	 */
	@SuppressLint("NewApi")
	private void updateDividerDrawable() {
		((LinearLayout) findViewById(R.id.exp_level_note))
				.setDividerDrawable(SkinManager
						.getDividerDrawable(context));
	}
	
	final void loadMenuItems() {
		List menuItems = new ArrayList();
		// Menu items saved as JSON under "local_sildmenu_item_list"; an empty or missing value
		// falls back to the default items.
		String savedMenuItems = ConfigManager.getInstance().getString("local_sildmenu_item_list", "");
		if ((savedMenuItems != null) && (!savedMenuItems.equals("")))
			try {//解析数据
				SoftList softList = new SoftList(savedMenuItems.getBytes());
				if (softList.getSofts().size() > 0) {
					// Each saved app entry's raw data becomes one menu item.
					for (AppInfo appInfo: (List<AppInfo>)softList.getSofts()) {
						SlideMenuItem menuItem = new SlideMenuItem(appInfo.getData());
						if (menuItem != null)
							menuItems.add(menuItem);
					}
				} else addDefaultItems(menuItems);
			} catch (JSONException jsonException) { //解析异常，则填充默认数据
				jsonException.printStackTrace();
				addDefaultItems(menuItems);
			}
		else addDefaultItems(menuItems);
		// The free-guli entry is appended last, and only when the switch config exists and its
		// switch is 0.
		if ((AppConfig.switchConfig != null) && (AppConfig.switchConfig.getFreeGuliSwitch() == 0)) { //添加免费送谷粒项
			SlideMenuItem menuItem = new SlideMenuItem();
			menuItem.setTitle(getResources().getString(R.string.bssmia_2));
			menuItem.setSortOrder(R.drawable.mb_bookshelf_freeguli);
			menuItem.setVisible(true);
			menuItems.add(menuItem);
		}
		adapter.setItems(menuItems);
	}

	/**通知菜单项变更*/
	@Override 
	public void notifyMenuChanged() {
		Intent intent = new Intent();
		intent.setAction("action_slidemeu_msg_change");
		// A shown point forces "isNew" to true; otherwise the adapter's unread state decides.
		if (pointShown)
			intent.putExtra("isNew", true);
		else
			intent.putExtra("isNew", adapter.hasUnreadItem());
		// Sent through the context's global broadcast, not the local broadcast manager used for
		// night mode.
		context.sendBroadcast(intent);
	}
	
	@Override
	public void applyHeadDrawable(Drawable drawable) {
		super.applyHeadDrawable(drawable);
		this.adapter.setHeadBackground(drawable);
	}
	
	/**
	 * Appends four fixed entries. The second and fourth open a link built from funid 0, with rtype
	 * 11, the item's title as name, and an href added in that order.
	 */
	public void addDefaultItems(List menuItems){
		SlideMenuItem menuItem1= new SlideMenuItem();
		menuItem1.setTitle(getResources().getString(R.string.bssmia_1));
		menuItem1.setImageUrl("http://images.example/bookimage/hadpic/201411/1415087299.9.png");
		menuItem1.setUrl(ParamUtil.buildUrl(4565));
		menuItems.add(menuItem1);
		
		SlideMenuItem menuItem2= new SlideMenuItem();
		menuItem2.setTitle(getResources().getString(R.string.bookshelfslidemenuview_3));
		menuItem2.setUrl(ParamUtil.buildUrl(0));
		// Each addParam call builds on the URL returned by the previous one, so the parameters
		// pile up on one string.
		menuItem2.setUrl(ParamUtil.addParam(menuItem2.getUrl(), "rtype", Integer.valueOf(11))); 
		menuItem2.setUrl(ParamUtil.addParam(menuItem2.getUrl(), "name", menuItem2.getTitle()));
		menuItem2.setUrl(ParamUtil.addParam(menuItem2.getUrl(), "href", "http://books.example/book60/auto?funid=4547"));
		menuItem2.setImageUrl("http://images.example/bookimage/hadpic/201411/1415087448.9.png");
		menuItem2.setUpdateTime("2014-11-03 17:45:16");
		menuItems.add(menuItem2);
		
		SlideMenuItem menuItem3= new SlideMenuItem();
		menuItem3.setTitle(getResources().getString(R.string.bookshelfslidemenuview_4));
		menuItem3.setImageUrl("http://images.example/bookimage/hadpic/201411/1415087578.9.png");
		menuItem3.setUrl(ParamUtil.buildUrl(4481));
		menuItem3.setUpdateTime("2014-11-04 17:45:16");
		menuItems.add(menuItem3);
		
		SlideMenuItem menuItem4= new SlideMenuItem();
		menuItem4.setTitle(getResources().getString(R.string.bookshelfslidemenuview_5));
		menuItem4.setImageUrl("http://images.example/bookimage/hadpic/201411/1415087752.9.png");
		menuItem4.setUrl(ParamUtil.buildUrl(0));
		menuItem4.setUrl(ParamUtil.addParam(menuItem4.getUrl(), "rtype", Integer.valueOf(11)));
		menuItem4.setUrl(ParamUtil.addParam(menuItem4.getUrl(), "name", menuItem4.getTitle())); //标题
		menuItem4.setUrl(ParamUtil.addParam(menuItem4.getUrl(), "href", "http://books.example/book60/auto?funid=4549"));
		menuItem4.setUpdateTime("2014-11-03 17:45:16");
		menuItems.add(menuItem4);
	}


	@Override
	public void setPointVisible(boolean visible) {
		// The point is shown only when asked to, allowed by showPoint, and not already visible.
		// Any other call hides it. Example: calling with true while it is visible hides it and
		// clears pointShown.
		if ((visible)&&(showPoint)&&(settingPoint.getVisibility()!= VISIBLE)) {
			settingPoint.setVisibility(VISIBLE);
			pointShown= true;
		}else {
			settingPoint.setVisibility(GONE);
			pointShown= false;
		}
		// Listeners learn the new point state at once.
		notifyMenuChanged();
	}

	@Override
	public void refreshMenuData() {
		// The adapter's head item is shown only when the free-guli switch exists and is 0.
		if (AppConfig.switchConfig == null || AppConfig.switchConfig.getFreeGuliSwitch() != 0)return;
		adapter.showHeadItem();
	}

	/**应用指示图标*/
	@Override
	public void setPointIcon(Drawable drawable) {
		super.setPointIcon(drawable);
		((ImageView)settingPoint).setImageDrawable(drawable);
	}
	
	@Override
	public void notifyDataChanged() {
		// Redraws the list first, so the broadcast reflects the adapter's current unread state.
		adapter.notifyDataSetChanged();
		notifyMenuChanged();
	}

	@Override
	public void applySkinDrawables(Drawable drawable) {
		super.applySkinDrawables(drawable);
		// The divider in the experience, level and note row is reskinned only on API 11 and above;
		// the other dividers are reskinned on every version.
		if (Build.VERSION.SDK_INT >= 11) updateDividerDrawable();
		findViewById(R.id.sildmenu_divider).setBackgroundDrawable(SkinManager
						.getDividerDrawable(context));
		adapter.setHeadImage(SkinManager
				.getDividerDrawable(context));
	}

	@Override
	public void onResume() {
		if(adapter!=null){
			// Refreshing the head item on resume keeps the list's header current after returning
			// from another screen.
			adapter.refreshHeadItem();
		}
	}

	@Override
	public void refreshNoteCount() {
		if(noteText!=null){
			// The count is read from the local book database, not from userInfo.
			noteText.setText(BookDataManager.getInstance().getNoteCount()+"");
		}
		notifyMenuChanged();
	}

	@Override
	public void error(NetRequest2 request) {
	}

	/**
	 * Loads saved or default menu items, asks the server for user info, and subscribes to account
	 * changes. refreshInfo then refreshes the account for the stored user id.
	 */
	public void loadData() {
		loadMenuItems();
		requestUserInfo();
		AccountManager.getInstance().addListener(this);
		AccountManager.getInstance().refreshInfo(false,NightModeHelper.getUserId(context));
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	/** The activity is gone: the account no longer calls this view. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		AccountManager.getInstance().removeListener(this);
	}

	public void refreshUserInfoView(){
		// A logged-out view shows the default name, a guli count of 0 and the default avatar.
		if(userInfo==null){
			nameText.setText(R.string.bookshelfslidemenuview_1);
			guliText.setText(0+getResources().getString(R.string.bookshelfslidemenuview_2));
			headImage.setImageResource(R.drawable.mb_head_default);
		}else{
			String imageUrl = null;
			// An empty or missing avatar URL is passed as null, together with the default avatar
			// resource.
			if(userInfo!=null && userInfo.getAvatarUrl()!=null&&!userInfo.getAvatarUrl().equals("")){//设置用户的头像
				imageUrl = userInfo.getAvatarUrl();
			}
			ImageLoader.load(headImage, imageUrl, R.drawable.mb_head_default);
			// Name precedence is nickname, then user name, then the stored account; for account
			// type 1, a non-null account name overrides all three.
			if(userInfo.getNickName()!=null && !userInfo.getNickName().equals("")){//设置用户的名称
				nameText.setText(userInfo.getNickName());
			}else if(userInfo.getUserName()!=null && !userInfo.getUserName().equals("")){
				nameText.setText(userInfo.getUserName());
			}else {//如果用户没有设置名称
				nameText.setText(AppConfig.getUserAccount());
			}
			if (NightModeHelper.getAccountType(context)==1) {
				String fileName=NightModeHelper.getAccountName(context);
				if (fileName!=null) {
					nameText.setText(fileName);
				}
			}

			// Experience and level go straight to setText as returned by UserInfo.
			guliText.setText(userInfo.getGuliCount()+getResources().getString(R.string.bookshelfslidemenuview_2));
			experienceText.setText(userInfo.getExperience());//设置经验值
			levelText.setText(userInfo.getLevel());//设置等级
			noteText.setText(BookDataManager.getInstance().getNoteCount()+"");//设置笔记
		}
	}

	@Override
	public void handleData(NetRequest2 request,ProtocolResponse response) {
		// The result is posted to the handler so the menu update runs on the constructing thread.
		handler.post(new ShowMenuItemsRunnable(this, response));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
	}

	@Override
	public void onInfoChange(Object info) {
		// A null info means the user is logged out, and refreshUserInfoView then shows the
		// logged-out defaults.
		if(info!=null){
			userInfo= (UserInfo) info;
		}else {
			userInfo= null;
		}
		((Activity)context).runOnUiThread(new RefreshMenuRunnable(this));
	}

	@Override
	public void onToastMSG(int msgId) {
	}

	public void onClick(View view) {
		if(view!=null){
			// Rows are matched by reference to the fields set in initViews; a view not listed here
			// is ignored.
			if(view==settingLayout){//设置（帮助）
				Intent intent= new Intent(getContext(),HelpActivity.class);
				getContext().startActivity(intent);
				StatisticsManager.onEvent( "slidemenu_setting");
			}else if(view==userInfoLayout){//点击头像
				// Header, level and experience need a logged-in user and open login otherwise.
				// Their "slidemenu_*" event is logged either way, while the "account_*" events
				// only log when logged in.
				if(userInfo==null){
					openLogin();
				}else{
					((BookFragmentActivity) context).toAccount();
				}
				StatisticsManager.onEvent("slidemenu_headicon");
			}else if(view==levelLayout){//user等级
				if(userInfo==null){
					openLogin();
				}else{
					Intent intent= new Intent(context,UserGradeActivity.class);
					context.startActivity(intent);
					StatisticsManager.onEvent("account_grade");
				}
				StatisticsManager.onEvent("slidemenu_userlevel");
			}else if(view==experienceLayout){//阅读经验
				if(userInfo==null){
					openLogin();
				}else{
					Intent intent= new Intent(context,ReadExperienceActivity.class);
					context.startActivity(intent);
					StatisticsManager.onEvent("account_read_ex");
				}
				StatisticsManager.onEvent("slidemenu_readex");
			}else if(view==noteLayout){//阅读笔记
				// Reading notes open without a login check.
				Intent intent= new Intent(context,ReadingNoteActivity.class);
				context.startActivity(intent);
				StatisticsManager.onEvent("slidemenu_readnote");
			}else if(view==feedbackLayout){//切换夜间模式
				// Toggles the stored mode, tells in-app listeners through a local broadcast, and
				// then relabels the row for the new mode.
				LoadingOverlay.toggleNightMode(context);
				LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("jb.activity.mbook.action_NIGHT_MODE_CHANGED"));
				String title="";
				Drawable dayDrawable=null;
				if(LoadingOverlay.isNightMode(getContext())){
					title=getContext().getResources().getString(R.string.readmenuviewex_3);
					dayDrawable=getContext().getResources().getDrawable(R.drawable.mb_bookshelf_day);
				}else{
					title=getContext().getResources().getString(R.string.readmenuviewex_4);
					dayDrawable=getContext().getResources().getDrawable(R.drawable.mb_bookshelf_night);
				}
				feedbackText.setText(title);
				dayDrawable.setBounds(0, 0, dayDrawable.getMinimumWidth(), dayDrawable.getMinimumHeight());
				feedbackText.setCompoundDrawables(dayDrawable, null, null, null);
			}else if(view==historyLayout){//历史记录
				Intent intent= new Intent(context,BookRecentlyReadActivity.class);
				context.startActivity(intent);
				StatisticsManager.onEvent("slidemenu_r");
			}
		}
	}
	
	public void openLogin(){
		Intent intent= new Intent(context,UserLoginActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP brings back an existing login activity in the task and closes
		// the activities above it, instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// Any image delivered here goes to the avatar, whatever its URL.
		if(headImage!= null){
			ImageUtil.setBitmap(headImage, bitmap);
		}
	}
}
