/*
 * Hosts the bookstore's two-screen home page in a HorizonScrollLayout. Screen 0 holds the
 * bookshelf fragment and screen 1 holds a container in which one of four lazily built tab
 * fragments is visible at a time. onCreate sets up the scroll layout and tab bar, acts on the
 * launching intent (an href extra, store URIs or a local book file), then initContent builds the
 * shelf and recommendation pages, chooses the first screen, registers receivers and starts login
 * or user-info loading. Key events, intercept checks and dialog creation are routed to whichever
 * screen the scroll layout reports, using the shared currentFragment and fragments fields that
 * onItemClicked updates. onNewIntent reuses the same routing to jump to a side or open a new
 * target, and onDestroy releases the service binding and receivers.
 */
package com.norrobex.fragment;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.account.AccountFragment;
import com.norrobex.account.AccountManager;
import com.norrobex.ad.AdManager;
import com.norrobex.appcenter.InstallReceiver;
import com.norrobex.bookshelf.BookItem;
import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.dialog.ConfirmDialog;
import com.norrobex.download.AppDownloadTask;
import com.norrobex.download.DownloadListener;
import com.norrobex.download.DownloadManager;
import com.norrobex.font.FontManager;
import com.norrobex.account.AccountManager;
import com.norrobex.help.HelpActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.dialog.LoadingDialog;
import com.norrobex.protocol.ProtocolFunid;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.recom.RecomFragment;
import com.norrobex.recom.RecomListener;
import com.norrobex.search.SearchActivityHelper;
import com.norrobex.startup.Bootstrap;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.topic.BookTopicItemActivity;
import com.norrobex.user.UserLoginActivity;
import com.norrobex.user.UserManager;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.AppManager;
import com.norrobex.util.ParamUtil;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.OnInterceptListener;
import com.norrobex.view.OnScrollCompletedListener;
import com.jb.epub.Book;
import com.jb.d.a.download2.DirDownloadManager;
import com.evrotia.core.panel.BackPressHandler;
import com.evrotia.core.panel.ThemeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jb.activity.mbook.ViewFactory.ReadStateChecker;
import jb.activity.mbook.business.push.InformService;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.business.bookstore.BookstoreTabBar;
import jb.activity.mbook.business.bookstore.TabListener;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.util.NightModeHelper;

/**
 * 书城主界面Activity
 */
public class BookFragmentActivity extends BaseActivity implements RecomListener, OnInterceptListener, OnScrollCompletedListener, BackPressHandler, TabListener {
	/** 获取消息数量变化 */
	public static final String ACTION_SLIDEMEU_MSG_CHANGE_REGET = "action_slidemeu_msg_change_reget";
	/** 侧边栏消息数变化 */
	public static final String ACTION_SLIDEMEU_MSG_CHANGE = "action_slidemeu_msg_change";
	/** 侧边栏金额状态变化 */
	public static final String ACTION_GGNUM_CHANGE = "action_ggnum_chg";
	/**
	 * Each broadcast action from here through ACTION_SLIDEMEU_SIGN_ISCHANG is registered with the
	 * single BookFragmentReceiver in registerBroadcastReceivers.
	 */
	public final static String ACTION_MSGCOUNT = "action_msgcount";
	public final static String ACTION_VERSION_UPDATE = "action_version_update";
	public static final String ACTION_SLIDEMEU_UPDATE_APP = "action_slidemeu_update_app";
	public static final String ACTION_SLIDEMEU_SIGN_ISCHANG = "action_slidemeu_sign_ischang";
	/**
	 * Int extra read in onNewIntent to pick a destination: 1 goes to the shelf, 2 to tab 0, 3 to
	 * tab 3, 4 to tab 1 and 5 to tab 2. 0 or any other value falls through to handleIntent.
	 */
	public final static String EXTRA_SIDE = "bookFragment_side";
	public static final int EXTRA_SIDE_NULL = 0;
	public static final int EXTRA_SIDE_BOOKSHELF = 1;
	public static final int EXTRA_SIDE_BOOKCITY = 2;
	public static final int EXTRA_SIDE_ACCOUNT = 3;
	public static final int EXTRA_SIDE_FOUND = 4;
	public static final int EXTRA_SIDE_CATEGORY = 5;
	/**
	 * When true in onNewIntent, this extra is checked before EXTRA_SIDE; the activity finishes and
	 * ExitRunnable runs, and the side extra is ignored.
	 */
	public static final String EXTRA_EXIT = "book_exit";
	public static final String EXTRA_ISNEW = "isNew";
	public final static String EXTRA_OLD_GGNUM = "oldggnum";
	public final static String EXTRA_UPDATE_APP_URL = "update_url";
	public static final int DIALOG_DELETBOOK = 1118485;
	BookFragmentActivity self = this;// 本activity
	/**
	 * Screen 0 is the shelf view, which is inserted at child index 0; screen 1 is the lyBookCity
	 * tab container.
	 */
	private HorizonScrollLayout scrollLayout = null;// 页面切换控件
	BookShelfFragment shelfFragment = null;// 书架页面
	/**
	 * Tab fragment last chosen by onItemClicked; it is null until initContent assigns
	 * recomFragment. switchTo uses null to decide between a jump and an animated snap.
	 */
	private BaseFragment currentFragment = null;// 书城下面的滑动的页面
	private RecomFragment recomFragment = null;// 推荐子页面
	private RecomFragment categoryFragment = null;// 分类子页面
	private RecomFragment foundFragment = null;// 发现子页面
	private AccountFragment accountFragment = null;// 我的账号子页面
	/**
	 * Every tab fragment created so far, each appended once when built; showFragment walks it so
	 * only the chosen one stays visible.
	 */
	private List fragments = new ArrayList();
	private BroadcastReceiver receiver;// 广播接收器
	private InstallReceiver installReceiver = null;// 应用安装广播接收器
	/**
	 * Created while the activity is constructed, and handed to AppDownloadTask and to callers of
	 * getHandler.
	 */
	private Handler handler = new Handler();
	private LoadingDialog loadingDialog;
	/**
	 * Gates the branch of the back key that deactivates an active shelf panel before the exit
	 * prompt.
	 */
	protected boolean backEnabled = true;
	/**
	 * When true, the next onResume runs one account sync (skipped on the "go" channel) and then
	 * resets it to false.
	 */
	boolean pendingAccountSync = false;// 是否需要同步帐户数据，默认为否

	private BookstoreTabBar tabBar;
	/**
	 * Last key given to updateDotVisibility; opening the found tab passes it to recordDotKey to
	 * clear the dot.
	 */
	String dotKey;

	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms exits.
	 */
	private long lastBackTime;

	/**
	 * Bound in bindInformService and unbound first thing in onDestroy.
	 */
	ServiceConnection serviceConnection = new PushServiceConnection(this);
	private ReadStateChecker readStateChecker;
	private ImageView foundDot;
	InformService pushService;

	private Intent informIntent;
	/**
	 * Overlay view tinted from a colour resource, attached at the end of onCreate and refreshed by
	 * applyNightMode.
	 */
	private View maskView;

	/**
	 * 获取intent中的uri的内容id，根据有没有包含特定字符串比较
	 */
	private int getIdFromUri(Uri uri, String str) {
		// Returns 0 unless the URI text contains str; otherwise ContentUris.parseId reads the last
		// path segment as a number and the long is cast to int. For a URI ending in
		// "://store/book/info/57" the info lookup gets 57 and the read, special and activity
		// lookups get 0. A non-numeric last segment makes parseId throw, which handleIntent
		// catches.
		int id = 0;
		final String uriStr = uri.toString();
		if (uriStr.contains(str)) {
			id = (int) ContentUris.parseId(uri);
		}
		return id;
	}

	/**
	 * 读取intent中的uri的路径，获取本地文件记录
	 * @param intentUri
	 * @return
	 */
	private BookRecord findLocalBook(Uri intentUri) {
		BookRecord localRecord = null;
		// The URI path is used directly as a file path, so a path that does not name a file yields
		// no record; exceptions reach the catch in handleIntent.
		String intentFilePath = intentUri.getPath();// 获取intent的URL,看是否为文件打开
		int formatInt = Book.formatFromFileName(intentFilePath);// 支持的文件类型
		File fileTemp = new File(intentFilePath);
		// A record is made only for an existing regular file whose name maps to a supported format
		// (not -1); otherwise the method returns null.
		if (fileTemp.exists() && !fileTemp.isDirectory() && formatInt != -1) {
			String name = fileTemp.getName();
			// The extension is stripped for the book title, so "novel.txt" becomes "novel".
			name = name.substring(0, name.lastIndexOf("."));
			BookRecord newlocalBR = BookDataManager.getInstance().createLocalRecord(name, intentFilePath, formatInt);
			// A new record is inserted on each such open and then read back by the returned id, so
			// openTarget gets the stored chapter, page and offset.
			long bid = BookDataManager.getInstance().insert(newlocalBR);
			localRecord = BookDataManager.getInstance().getById(bid);
		}
		return localRecord;
	}

	private void updateDotVisibility(View dot, String key) {
		// The key is stored even when null or empty, but only a non-empty key changes the dot:
		// visible if readStateChecker reports new content for it, otherwise gone.
		dotKey = key;
		if (key != null && !key.equals("")) {
			if (readStateChecker.hasNew(self, key)) {
				dot.setVisibility(View.VISIBLE);
			} else {
				dot.setVisibility(View.GONE);
			}
		}
	}

	private void createRecomFragment(ViewGroup parent) {
		// The recommendation, category and found tabs are all RecomFragments built on the shared
		// container; they differ only in the numeric argument and the title, and each gets this
		// activity as its listener.
		recomFragment = new RecomFragment(self, parent, 4677, this);
		recomFragment.getTopView().setTitle(R.string.mb_tab_bottom_view_1);
		jb.activity.mbook.ui.ActivitySkinApplier.applyTopView(self, recomFragment.getView().findViewById(R.id.topview));
		recomFragment.applySkin();
	}

	private void showFragment(BaseFragment fragment) {
		// Matches by equals; the chosen fragment is made visible and gets onShow, and every other
		// one is hidden. A fragment not in the list leaves all of them hidden.
		Iterator iterator = fragments.iterator();
		while (iterator.hasNext()) {
			BaseFragment baseFragment = (BaseFragment) iterator.next();
			if (baseFragment.equals(fragment)) {
				baseFragment.setVisibility(View.VISIBLE);
				baseFragment.onShow();
			} else {
				baseFragment.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取本地文件记录进行打开uri内书籍
	 * @return boolean 是否在书城内有处理(也可能在其他地方)
	 */
	private boolean openTarget(int bookIdFromUri, int bookinfoIdFromUri, int topicIdFromUri, int activityIdFromUri,
			BookRecord localBook) {
		// Checks targets in a fixed order: book id, local file, book info, topic, activity, and
		// finally the previous reader's URL. The first match wins, and false means nothing was
		// opened.
		boolean ret = true;
		// 清除已有的阅读页实例
		BookReadActivity prevRead = BookReadActivity.getInstance();
		// The reader instance is captured and then cleared, so the recursive calls below see no
		// previous reader and cannot recurse again.
		BookReadActivity.setInstance(null);

		if (bookIdFromUri > 0) {
			final BookRecord match = BookDataManager.getInstance().findByBookId(bookIdFromUri);
			long bookcaseId = 0;
			// Defaults for a book not yet on the shelf: chapter 1, page 0. addNetBook then creates
			// the shelf row whose id is passed to the reader.
			int chapterIndex = 1;
			int pageIndex = 0;
			if (match != null) {
				bookcaseId = match.id;
				chapterIndex = match.chapter;
				pageIndex = match.page;
			} else {
				bookcaseId = BookDataManager.getInstance().addNetBook(bookIdFromUri, "", AppConfig.getUserName(), 8);
			}
			BookReadActivity.openNet(this, bookIdFromUri, bookcaseId, "", chapterIndex, pageIndex);
		} else if (localBook != null) {
			// Reopens a local book at its stored chapter, page and offset; the remaining arguments
			// are passed as literals.
			int id = localBook.id;
			String path = localBook.path;
			int format = localBook.format;
			int chapterIndex = localBook.chapter;
			int pageIndex = localBook.page;
			int offset = localBook.offset;
			BookReadActivity.openLocal(this, id, path, format, chapterIndex, offset, 0, pageIndex, -2.0F);

		} else if (bookinfoIdFromUri > 0) {
			final Intent bookDetailIntent = new Intent(this, BookIntroductionActivity.class);
			bookDetailIntent.putExtra("bookid", bookinfoIdFromUri);
			startActivity(bookDetailIntent);
		} else if (topicIdFromUri > 0) {
			BookTopicItemActivity.start(this, topicIdFromUri);
		} else if (activityIdFromUri > 0) {
			ProtocolHelper.open(this, null, ParamUtil.activityHref(activityIdFromUri), 0);
		} else if (prevRead != null) {// 无关键字，需要进行特殊处理
			// With no id in the URI, the previous reader's URL is parsed for its funid and bookid.
			// A book-read funid reopens the book as a net book, and -8 reopens it from the local
			// record with that id.
			final String url = prevRead.getUrl();
			final int activityFunid = ParamUtil.getInt(url, "funid");
			if (ProtocolFunid.isBookRead(activityFunid)) {
				int bid = ParamUtil.getInt(url, "bookid");
				openTarget(bid, 0, 0, 0, null);
			} else if (activityFunid == -8) {
				int id = ParamUtil.getInt(url, "bookid");
				openTarget(0, 0, 0, 0, BookDataManager.getInstance().getById(id));
			} else {
				// The previous reader's URL names neither kind of book, so nothing is opened.
				ret = false;
			}
		} else {
			ret = false;
		}
		return ret;
	}

	private void createCategoryFragment(ViewGroup parent) {
		categoryFragment = new RecomFragment(self, parent, 4480, this);
		categoryFragment.getTopView().setTitle(R.string.mb_tab_bottom_view_3);
		jb.activity.mbook.ui.ActivitySkinApplier.applyTopView(self, categoryFragment.getView().findViewById(R.id.topview));
		categoryFragment.applySkin();
	}

	private void createFoundFragment(ViewGroup parent) {
		foundFragment = new RecomFragment(self, parent, 4628, this);
		foundFragment.getTopView().setTitle(R.string.mb_tab_bottom_view_6);
		jb.activity.mbook.ui.ActivitySkinApplier.applyTopView(self, foundFragment.getView().findViewById(R.id.topview));
		foundFragment.applySkin();
	}

	private void createAccountFragment(ViewGroup parent) {
		// AccountFragment is built without a top-view title. onDestroy removes it from
		// AccountManager's listeners.
		accountFragment = new AccountFragment(self, parent);
		jb.activity.mbook.ui.ActivitySkinApplier.applyTopView(self, accountFragment.getView().findViewById(R.id.topview));
		accountFragment.applySkin();
	}

	private void bindInformService() {
		informIntent = new Intent(this, InformService.class);
		// BIND_AUTO_CREATE starts the service if it is not running; connection callbacks go to
		// PushServiceConnection.
		this.bindService(informIntent, serviceConnection, Service.BIND_AUTO_CREATE);
	}

	private void initContent() {
		// Must be set before any dot update or recordDotKey call, since both dereference it.
		readStateChecker = ReadStateChecker.getInstance();
		if (shelfFragment == null) {
			createShelf();
			// Index 0 makes the shelf screen 0, ahead of the tab container.
			scrollLayout.addView(shelfFragment.getView(), 0);
			shelfFragment.getPanel().setListener(this);
		}
		if (recomFragment == null) {
			createRecomFragment((ViewGroup) findViewById(R.id.lyBookCity));
			fragments.add(recomFragment);
			currentFragment = recomFragment;
		}

		// Runs after the shelf and recommendation fragments exist so both receive the current
		// skin; the other tabs get theirs when created.
		applySkinChanged();

		// start the first page
		tabBar.selectTab(0);
		FontManager.getInstance().init();

		// Chooses the opening screen after the tab bar is reset to tab 0; it may switch to the
		// shelf or to tab 0.
		startUpFirstPage();

		registerBroadcastReceivers();
		registerInstallReceiver();

		// On the first attempt the counter is incremented and the login page opens with a toast.
		// On later attempts user info is requested instead and a LoadingDialog is started, which
		// onNewIntent restarts.
		if (Bootstrap.loginAttempts == 0) {// never login before
			Bootstrap.loginAttempts++;
			ToastUtil.show(this, getString(R.string.bookfragmentactivity_1));
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			loadUserInfo();
			loadingDialog = new LoadingDialog(this, false);
			loadingDialog.start();
		}

		// When enabled, a confirm dialog is shown at startup and ConfirmDialogCallback handles its
		// result.
		if (AppConfig.goVirtualEnabled) {
			ConfirmDialog dialog = new ConfirmDialog(self, R.string.GOVirtual_tip_remind_later,
					R.string.GOVirtual_tips_speed_up);
			dialog.setCallback(new ConfirmDialogCallback(this, dialog));
			dialog.show();
		}
	}

	/** 创建书架页面 */
	private void createShelf() {
		shelfFragment = new BookShelfFragment(self);
		// Only applies the top-view skin; initContent and toBS insert the view into the scroll
		// layout.
		jb.activity.mbook.ui.ActivitySkinApplier.applyTopView(self, shelfFragment.getView().findViewById(R.id.topview));
	}

	private boolean handleIntent() {
		// Priority order: a non-empty "start_intent_href" extra, then the intent's data URI, then
		// the single-book rule for the "sgl" channel. onCreate and onNewIntent ignore the returned
		// flag.
		final Intent intent = getIntent();
		if (intent != null) {
			final String href = intent.getStringExtra("start_intent_href");
			if (href != null && href.length() > 0) {
				ProtocolHelper.open(this, null, href, 0);
				return true;
			}
		}

		// 获取intent中的uri的内容id并打开
		if (intent != null && intent.getData() != null) {
			try {
				final Uri intentUri = intent.getData();
				// Each prefix is tested on its own, so one URI can yield several ids; openTarget's
				// order then decides which one is used.
				String idString = "://store/book/read";// 获取intent的URL,看是否满足本地需求
				final int bookIdFromUri = getIdFromUri(intentUri, idString);

				idString = "://store/book/info";
				final int bookinfoIdFromUri = getIdFromUri(intentUri, idString);

				idString = "://store/book/special";
				final int topicIdFromUri = getIdFromUri(intentUri, idString);

				idString = "://store/activity";
				final int activityIdFromUri = getIdFromUri(intentUri, idString);

				BookRecord localRecord = findLocalBook(intent.getData());

				return openTarget(bookIdFromUri, bookinfoIdFromUri, topicIdFromUri, activityIdFromUri,
						localRecord);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// sgl渠道下书架只有一本书时直接打开
		if ("sgl".equals(AppConfig.getChannel())) {
			CloudSyncManager mng = CloudSyncManager.getInstance();
			// The shelf is refreshed before counting so the single-book check uses current data.
			mng.refreshShelf(true);
			int size = mng.getBookCount();
			if (size == 1) {
				List<BookItem> records = mng.getShelfBooks();
				BookItem records2 = records.get(0);
				mng.openBookItem(self, records2);
				return true;
			}
		}
		return false;
	}

	private void registerInstallReceiver() {
		this.installReceiver = new InstallReceiver();
		IntentFilter filter = new IntentFilter();
		// Package broadcasts carry a package: data URI, so each filter needs the "package" scheme
		// to match. One receiver is registered under both filters, and the single
		// unregisterReceiver in onDestroy removes both.
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addDataScheme("package");
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter1.addDataScheme("package");
		registerReceiver(installReceiver, filter);
		registerReceiver(installReceiver, filter1);
	}

	private BaseFragment getVisibleFragment() {

		BaseFragment fragment = null;
		// Screens other than 0 and 1 give null, and getFunid then returns 0.
		if (scrollLayout.getCurrentScreen() == 0) {
			fragment = shelfFragment;
		} else if (scrollLayout.getCurrentScreen() == 1) {
			fragment = currentFragment;
		}
		return fragment;
	}

	final void loadUserInfo() {
		// The request result goes to UserInfoCallback, which holds this activity.
		UserManager.requestUserInfo(new UserInfoCallback(this));
	}

	protected void registerBroadcastReceivers() {
		IntentFilter stateFilter = new IntentFilter();
		stateFilter.addAction(ACTION_MSGCOUNT);
		IntentFilter versionFilter = new IntentFilter();
		versionFilter.addAction(ACTION_VERSION_UPDATE);
		IntentFilter ggFilter = new IntentFilter();
		ggFilter.addAction(ACTION_GGNUM_CHANGE);
		IntentFilter connFilter = new IntentFilter();
		connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		IntentFilter mqChgFilter = new IntentFilter();
		mqChgFilter.addAction(ACTION_SLIDEMEU_MSG_CHANGE);
		IntentFilter mqChgFilter2 = new IntentFilter();
		mqChgFilter2.addAction(ACTION_SLIDEMEU_MSG_CHANGE_REGET);
		IntentFilter buyFilter = new IntentFilter();
		buyFilter.addAction("broadcast_buy");
		IntentFilter updateFilter = new IntentFilter();
		updateFilter.addAction(ACTION_SLIDEMEU_UPDATE_APP);
		IntentFilter signFilter = new IntentFilter();
		signFilter.addAction(ACTION_SLIDEMEU_SIGN_ISCHANG);
		IntentFilter localUserFilter = new IntentFilter();
		localUserFilter.addAction("action_userinfo_ischange");
		IntentFilter tokenFilter = new IntentFilter();
		tokenFilter.addAction("com.sytadex.account.TOKEN_INVALID");
		IntentFilter changeFilter = new IntentFilter();
		changeFilter.addAction("com.sytadex.account.INFO_CHANGED");
		IntentFilter logoutFilter = new IntentFilter();
		logoutFilter.addAction("com.sytadex.account.action.LOGOUT");
		IntentFilter loadDataFilter = new IntentFilter();
		loadDataFilter.addAction("com.sytadex.account.action.LOAD_DATA_SUCCESS");

		// One BookFragmentReceiver serves all fourteen filters, so the single unregisterReceiver
		// in onDestroy detaches every one of them.
		receiver = new BookFragmentReceiver(this);
		registerReceiver(receiver, stateFilter);
		registerReceiver(receiver, versionFilter);
		registerReceiver(receiver, ggFilter);
		registerReceiver(receiver, connFilter);
		registerReceiver(receiver, mqChgFilter);
		registerReceiver(receiver, mqChgFilter2);
		registerReceiver(receiver, buyFilter);
		registerReceiver(receiver, updateFilter);
		registerReceiver(receiver, signFilter);
		registerReceiver(receiver, localUserFilter);
		registerReceiver(receiver, tokenFilter);
		registerReceiver(receiver, changeFilter);
		registerReceiver(receiver, logoutFilter);
		registerReceiver(receiver, loadDataFilter);
	}

	/** 切换tab */
	protected void switchTo(int index) {
		// without animation
		if (currentFragment == null) {
			// setCurrentScreen is used when no tab fragment has been chosen yet; otherwise
			// snapToScreen slides across. onItemClicked then swaps the visible tab and the tab bar
			// is highlighted to match.
			scrollLayout.setCurrentScreen(1);
		} else {
			scrollLayout.snapToScreen(1);
		}
		onItemClicked(index);
		tabBar.selectTab(index);
		// An open shelf panel is closed so it does not stay open behind the tab screen.
		if (shelfFragment != null && shelfFragment.getPanel().isOpen()) {
			shelfFragment.getPanel().close();
		}
	}

	@Override
	protected void applySkinChanged() {
		// scrollLayout and tabBar must already exist, so this runs only after onCreate has set
		// them. Each fragment is null-checked because tabs are built lazily.
		super.applySkinChanged();
		scrollLayout.setBackgroundDrawable(SkinManager.getBackground(self));
		tabBar.reloadSkin();
		// shelf
		if (shelfFragment != null) {
			shelfFragment.applySkin();
		}
		// recom
		if (recomFragment != null) {
			recomFragment.applySkin();
		}
		// found
		if (foundFragment != null) {
			foundFragment.applySkin();
		}
		// category
		if (categoryFragment != null) {
			categoryFragment.applySkin();
		}

		if (accountFragment != null) {
			accountFragment.applySkin();
		}
	}

	protected void exitApp() {
		finish();
		// Called on the UI thread from the key handler, so runOnUiThread runs ProcessExitRunnable
		// right after finish().
		this.runOnUiThread(new ProcessExitRunnable(this));
	}

	@Override
	protected void onLanguageChanged() {
		super.onLanguageChanged();
		// After a language change the search helper is refreshed and a cloud sync is started with
		// the upload flag set.
		SearchActivityHelper.getInstance().refresh(this);
		CloudSyncManager.setUploadFlag(true);
		CloudSyncManager.getInstance().startSync(self, false);
	}

	@Override
	public boolean canbeIntercept() {
		return (shelfFragment == null || !shelfFragment.isBusy()) && !shelfFragment.isDragging();
	}

	@Override
	public boolean canbeIntercept(float dx, float dy, int visible, int currentscreen) {
		// Interception defaults to allowed. On screen 0, && binds tighter than ||, so an inactive
		// panel config blocks it and so does a busy or dragging shelf on its own. On screen 1 the
		// current tab decides.
		boolean intercept = true;
		if (visible == 0 && shelfFragment != null) {
			ThemeConfig config = shelfFragment.getPanel();
			if (config != null && !config.isActive() || shelfFragment.isBusy() || shelfFragment.isDragging()) {
				intercept = false;
			}
		} else if (visible == 1 && currentFragment != null) {
			intercept = currentFragment.canbeIntercept(dx, dy, visible, currentscreen);
		}
		return intercept;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		// Re-applies the mask overlay so it matches the night-mode setting.
		LoadingOverlay.update(this, maskView);
	}
	
	public int getCurScreen() {
		return scrollLayout.getCurrentScreen();
	}

	@Override
	public int getFunid() {
		// Reports the visible fragment's funid, or 0 when no screen 0/1 fragment is visible.
		BaseFragment fragment = getVisibleFragment();
		if (fragment != null) {
			return fragment.getFunid();
		} else {
			return 0;
		}
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void interceptData(List list) {
		// Removes items of type 123 from the caller's list through the iterator, which avoids a
		// concurrent-modification error, and uses each one's dot key to update the found-tab dot.
		// If there are several, the last key stays in dotKey. The list must be modifiable.
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ProtocolItem item = (ProtocolItem) iterator.next();
			if (item != null && item.getType() == 123) {
				iterator.remove();
				updateDotVisibility(foundDot, item.getDotKey());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mb_book_fragment_activity);

		// The scroll layout and tab bar are set up before initContent, which adds views to the
		// layout and selects tabs.
		scrollLayout = (HorizonScrollLayout) findViewById(R.id.viewGroup);
		scrollLayout.setSlideEnabled(true);
		scrollLayout.setBounceEnabled(false);
		scrollLayout.setScreenWidth((int) ActivityUtil.screenWidth);
		scrollLayout.setShadowDrawable(getResources().getDrawable(R.drawable.mb_slide_shadow_right));
		scrollLayout.setShadowWidth(getResources().getDimensionPixelSize(R.dimen.shadow_width));
		scrollLayout.setOnScrollCompletedListener(this);
		scrollLayout.setOnInterceptListener(this);

		tabBar = new BookstoreTabBar(findViewById(R.id.bookstore_llyt_tabbar));
		tabBar.setListener(self);

		finishActivityAnim = false;
		ActivityUtil.updateScreenMode(this);
		// Runs before initContent, so no fragment exists yet; the targets it opens are separate
		// activities or reader screens.
		handleIntent();
		// Looked up before content is built because tab clicks and interceptData use it to show or
		// hide the dot.
		foundDot = (ImageView) findViewById(R.id.bookstore_iv_found_dot);
		initContent();
		bindInformService();
		maskView = new View(this);
		maskView.setBackgroundColor(this.getResources().getColor(R.color._B5000000));
		LoadingOverlay.attach(this, maskView, false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// The shelf screen gets no fragment dialog. Screen 1, or any screen when the shelf is
		// missing, asks the current tab; anything still null falls back to the base class.
		if (scrollLayout.getCurrentScreen() == 0 && shelfFragment != null) {
			// 书架页面不创建弹出框
		} else if (scrollLayout.getCurrentScreen() == 1 && currentFragment != null) {
			dialog = currentFragment.onCreateDialog(id);
		} else if (shelfFragment == null && currentFragment != null) {
			// 书架为null时
			dialog = currentFragment.onCreateDialog(id);
		}
		// 兜底，防止出现空白弹出框
		if (dialog == null) {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The service is unbound first. The receivers are null-checked because they are registered
		// only in initContent.
		this.unbindService(serviceConnection);
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (installReceiver != null) {
			unregisterReceiver(installReceiver);
		}
		if (shelfFragment != null) {
			shelfFragment.destroy();
		}
		if (accountFragment != null) {
			AccountManager.getInstance().removeListener(accountFragment);
		}
	}

	@Override
	public void onItemClicked(int index) {
		// Indexes 0 to 3 map to the recommendation, found, category and account tabs. Each is
		// built on first use and appended to fragments once; any other index leaves willShow null
		// and changes nothing.
		BaseFragment fragment = currentFragment;
		BaseFragment willShow = null;
		ViewGroup lyRecom = (ViewGroup) findViewById(R.id.lyBookCity);
		switch (index) {
		case 0:
			if (recomFragment == null) {
				AppManager.getInstance().log((this).toString(), "tid: " + Thread.currentThread().getId() + " new BookRecomFragment");
				createRecomFragment(lyRecom);
				fragments.add(recomFragment);
			}
			willShow = recomFragment;
			break;
		case 1:
			if (foundFragment == null) {
				AppManager.getInstance().log(this.toString(), "tid: " + Thread.currentThread().getId() + " new bookFoundFragment");
				createFoundFragment(lyRecom);
				fragments.add(foundFragment);
			}
			willShow = foundFragment;
			// Opening the found tab records its last dot key as read, and the dot is hidden if the
			// record succeeds.
			recordDotKey(foundDot, dotKey, true);

			break;
		case 2:
			if (categoryFragment == null) {
				AppManager.getInstance().log((this).toString(), "tid: " + Thread.currentThread().getId() + " new BookCategoryFragmentNew");
				createCategoryFragment(lyRecom);
				fragments.add(categoryFragment);
			}
			willShow = categoryFragment;
			break;

		case 3:
			if (accountFragment == null) {
				createAccountFragment(lyRecom);
				fragments.add(accountFragment);
			}
			willShow = accountFragment;

			break;
		}
		if (willShow != null) {
			// Records the page view, makes it the current tab and toggles visibility among all the
			// built tabs.
			StatisticsManager.onPageShow(willShow.getFunid(), true);
			currentFragment = willShow;
			showFragment(willShow);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// While the shelf is missing or busy, every key press is consumed and nothing else reacts.
		if (shelfFragment == null || shelfFragment.isBusy()) {
			return true;
		}
		// The visible screen gets the key first; only keys it leaves unhandled reach the back
		// logic or the base class.
		if (scrollLayout.getCurrentScreen() == 0 && shelfFragment != null) {
			handled = shelfFragment.onKeyDown(keyCode, event);
		} else if (scrollLayout.getCurrentScreen() == 1 && currentFragment != null) {
			handled = currentFragment.onKeyDown(keyCode, event);
		}
		if (!handled) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// On the tab screen, back returns to the shelf instead of exiting.
				if (shelfFragment == null || scrollLayout.getCurrentScreen() == 1) {
					toBS();
				} else {
					// If the shelf panel is active, back deactivates it and shows the exit prompt
					// (a dialog or a toast) and stamps the time, so a quick second press exits.
					if (keyCode == KeyEvent.KEYCODE_BACK && backEnabled && shelfFragment != null
							&& shelfFragment.getPanel().isActive()) {
						shelfFragment.getPanel().deactivate();
						if (AppConfig.goVirtualEnabled) {
							ConfirmDialog dialog = new ConfirmDialog(self,
									R.string.GOVirtual_tip_out_app, R.string.GOVirtual_tips_speed_up);
							dialog.setCallback(new ExitDialogCallback(this));
							dialog.show();
						} else {
							Toast.makeText(this, R.string.confirm_exit, Toast.LENGTH_SHORT).show();
						}
						lastBackTime = System.currentTimeMillis();
						return true;
					}
					// 退出app
					if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
						Toast.makeText(this, R.string.confirm_exit, Toast.LENGTH_SHORT).show();
						lastBackTime = System.currentTimeMillis();
					} else {
						exitApp();
					}
				}
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		// While the shelf is missing or busy, handled stays true and the key-up is consumed.
		// Otherwise the visible screen decides, and anything it leaves unhandled goes to the base
		// class.
		if (shelfFragment == null || shelfFragment.isBusy()) {
			// nothing to do
		} else if (scrollLayout.getCurrentScreen() == 0 && shelfFragment != null) {
			handled = shelfFragment.onKeyUp(keyCode, event);
		} else if (scrollLayout.getCurrentScreen() == 1 && currentFragment != null) {
			handled = currentFragment.onKeyUp(keyCode, event);
		} else {
			handled = false;
		}
		if (!handled) {
			handled = super.onKeyUp(keyCode, event);
		} else {
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The exit extra takes precedence; a recognised side value then jumps to that screen, and
		// any other intent is processed like a launch intent.
		int side = intent.getIntExtra(EXTRA_SIDE, EXTRA_SIDE_NULL);
		if (intent.getBooleanExtra(EXTRA_EXIT, false)) {
			finish();
			runOnUiThread(new ExitRunnable(this));
		} else if (side == EXTRA_SIDE_BOOKSHELF) {
			toBS();
		} else if (side == EXTRA_SIDE_BOOKCITY) {
			toBC();
		} else if (side == EXTRA_SIDE_FOUND) {
			toFound();
		} else if (side == EXTRA_SIDE_CATEGORY) {
			toCategory();
		} else if (side == EXTRA_SIDE_ACCOUNT) {
			toAccount();
		} else {
			// handleIntent reads getIntent(), so the new intent must be stored first.
			setIntent(intent);
			handleIntent();
		}

		// The loading dialog exists only if initContent took the logged-in branch.
		if (loadingDialog != null) {
			loadingDialog.start();
		}
	}

	@Override
	public void onPause() {
		ActivityUtil.onPause(this);
		super.onPause();
		// Records the current shelf book count and commits statistics on every pause, then pauses
		// the shelf view if it exists.
		StatisticsManager.record("bs_book_Count", CloudSyncManager.getInstance().getBookCount());
		StatisticsManager.commit(false);
		if (shelfFragment != null) {
			if (shelfFragment.shelfView != null) {
				shelfFragment.shelfView.pause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the shelf screen the shelf is re-shown, and ad slot 1 is shown only when the shelf is
		// not loaded, not dragging and not loading. On the tab screen ad slot 2 is shown only when
		// tab 0 is selected.
		if (shelfFragment != null && scrollLayout.getCurrentScreen() == 0) {
			shelfFragment.onShow();
			if (!shelfFragment.loaded && !shelfFragment.isDragging() && !shelfFragment.isLoading()) {
				AdManager.getInstance().show(self, 1);
			}
		}
		if (currentFragment != null && scrollLayout.getCurrentScreen() == 1) {
			showFragment(currentFragment);
			if (tabBar.getCurrentIndex() == 0) {
				AdManager.getInstance().show(self, 2);
			}
		}
		if (pendingAccountSync) {
			if (!AppConfig.getChannel().equals("go")) {
				AccountManager.getInstance().sync(false, NightModeHelper.getUserInfo(self));
			}
			pendingAccountSync = false;
		}
		// On the "go" channel an account sync runs on every resume, separately from the pending
		// flag above.
		if (AppConfig.getChannel().equals("go")) {
			AccountManager.getInstance(this).syncAccount();
		}

	}

	@Override
	public void onScrollCompleted(int visible, int currentscreen) {
		// When a swipe settles, the page view is recorded; the shelf is shown and refreshed, or
		// the current tab is re-shown.
		if (visible == 0 && shelfFragment != null && scrollLayout != null) {
			StatisticsManager.onPageShow(shelfFragment.getFunid(), true);
			shelfFragment.onShow();
			shelfFragment.refresh();
		} else if (visible == 1 && currentFragment != null && scrollLayout != null) {
			StatisticsManager.onPageShow(currentFragment.getFunid(), true);
			showFragment(currentFragment);
		}
	}

	public void recordDotKey(View effect, String key, boolean isClean) {
		// The dot on the given view is hidden only when readStateChecker.record reports success.
		if (readStateChecker.record(self, key, isClean)) {
			effect.setVisibility(View.GONE);
		}
	}

	public void startUpFirstPage() {

		// "sgl" always opens on the shelf. Otherwise the shelf is chosen only when no account is
		// needed, or an account id is present, and the shelf holds at least one book, which is
		// also queued with DirDownloadManager. For example, needAccount with a null account id
		// goes to tab 0 and starts a cloud sync.
		if ("sgl".equals(AppConfig.getChannel())) {
			toBS();
		} else {
			if (!AppConfig.needAccount
					|| AppConfig.getAccountId() != null && AppConfig.getAccountId().length() > 0) {
				List<BookRecord> list = BookDataManager.getInstance().getShelfBooks();
				if (list != null && list.size() > 0) {
					DirDownloadManager.getInstance().addBooks(list);
					toBS();
					return;
				}
			}

			toBC();
			CloudSyncManager.getInstance().startSync(this, false);// 书城连接漫游接口
		}

	}

	public void toAccount() {
		switchTo(3);
	}

	public void toBC() {
		switchTo(0);
	}

	public void toBS() {
		// A missing shelf is rebuilt at index 0 and jumped to directly; an existing one is reached
		// with an animated snap.
		if (shelfFragment == null) {
			createShelf();
			scrollLayout.addView(shelfFragment.getView(), 0);
			scrollLayout.setCurrentScreen(0);
		} else {
			scrollLayout.snapToScreen(0);
		}
	}

	public void toCategory() {
		switchTo(2);
	}

	public void toFound() {
		switchTo(1);
	}

	// 更新程序
	public void updateApp(String id) {
		// A task already registered under this id is restarted; otherwise a new one is created and
		// queued. Both paths clear the listener and hand the task to HelpActivity before the long
		// toast.
		AppDownloadTask task = (AppDownloadTask) DownloadManager.getInstance().getTask(id);
		if (task == null) {
			// step1 新建下载任务
			task = new AppDownloadTask(getApplicationContext(), handler, id, getString(R.string.bookfragmentactivity_2));
			// step2 设置下载监听器
			task.setListener((DownloadListener) null);
			// step3 增加任务到下载队列
			DownloadManager.getInstance().addTask(task.getKey(), task);
		} else {
			// 已有下载任务，重新启动
			task.setListener((DownloadListener) null);
			DownloadManager.getInstance().start(task.getKey());
		}
		HelpActivity.setTask(task);
		ToastUtil.show(getApplicationContext(), getString(R.string.bookfragmentactivity_3), Toast.LENGTH_LONG);
	}
}
