/*
 * Splash activity that runs the start-up sequence and then hands off to BookFragmentActivity.
 * onCreate builds the StartPageView and decides whether a guide may be shown. The first onResume
 * starts the legacy data import, and its completion runs run() on a new thread to do start-up work
 * and schedule a DelayedStartTask after a minimum splash time. Network replies arrive through
 * handleData, and page and guide callbacks through next() and goInto(). All of these end in
 * messages 1 or 3 to the handler. The launch intent is kept so that an href extra travels with it
 * when it is forwarded.
 */
package com.norrobex.startpage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.ActivityRegistry;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.ImportCallback;
import com.norrobex.database.LegacyDataImporter;
import com.norrobex.download.AppDownloadTask;
import com.norrobex.download.DownloadManager;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.net.DeviceUtil;
import com.norrobex.startup.AppLauncher;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.Logger;
import com.norrobex.util.ParamUtil;
import com.norrobex.util.ShortcutUtil;
import jb.activity.mbook.business.pager.FunctionPager;

public class StartActivity extends BaseActivity implements ImportCallback,
		RequestListener, StartCallback, Runnable {


	private StartPageView pageView;

	/**
	 * The launch intent, reused as the intent that opens BookFragmentActivity; goInto adds its
	 * href extra here.
	 */
	private Intent intent;

	/**
	 * Set in onCreate only on a first start or version update outside GOReader products, and kept
	 * only for the "src" channel.
	 */
	private boolean showGuide = false;

	/**
	 * Makes the guide or middle page appear at most once; once it is true, toNextContent falls
	 * through to the later branches.
	 */
	private boolean guideShown = false;

	private boolean middlePageEnabled = false;
 
	/**
	 * While true, toNextContent returns without doing anything.
	 */
	boolean stopped = false;
	
	/**
	 * Selects the guide with the extra download page, and gates the download started from
	 * StartGuideListener's free-download button.
	 */
	boolean hasUpdate = false;
	
	/**
	 * Makes sure the import starts only on the first resume.
	 */
	private boolean importStarted = false;
	
	/**
	 * Read from DeviceUtil in onCreate; with holdStartPage set, types 2 and 5 stop stage 3 from
	 * advancing on its own.
	 */
	private int channelType;

	/**
	 * Null responses are dropped. Others are wrapped with their protocol id in a ResponseTask that
	 * runs on the UI thread.
	 */
	private void handleResponse(NetRequest2 request,
			final ProtocolResponse response) {
		if (response != null) {
			int protocolId = response.getProtocolId();

			Runnable task = new ResponseTask(this, protocolId, response, this);
			runOnUiThread(task);
		}
 
	}

	/**
	 * If a task is already registered for the URL, it is restarted. Otherwise a new task is
	 * created, bound to uiHandler and named from the appName resource, and registered under its
	 * task id. The tips string is toasted in both cases.
	 */
	final void startDownload(String url, int appName, int tips) {
		AppDownloadTask appDownloadTask = (AppDownloadTask) DownloadManager
				.getInstance().getTask(
						url);
		if (appDownloadTask == null) {
			appDownloadTask = new AppDownloadTask(this.getApplicationContext(), uiHandler,
					url, this.getString(appName));
			DownloadManager.getInstance().addTask(appDownloadTask.getTaskId(), appDownloadTask);
		} else {
			DownloadManager.getInstance().start(appDownloadTask.getTaskId());
		}

		Toast.makeText(this.getApplicationContext(),
				this.getString(tips), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Queries the launcher's favorites provider for rows whose iconPackage is this package; from
	 * API level 8 the launcher2 authority is used. A null cursor counts as no shortcut, and the
	 * cursor is closed before returning.
	 */
	private static boolean hasLauncherShortcut(Context ctx) {
		String AUTHORITY = "com.android.launcher.settings";
		if (Build.VERSION.SDK_INT >= 8) {
			AUTHORITY = "com.android.launcher2.settings";
		}
		final String url = "content://" + AUTHORITY + "/favorites?notify=true";
		Uri uri = Uri.parse(url);
		Cursor cursor = ctx.getContentResolver().query(uri, null,
				"iconPackage=?", new String[] { ctx.getPackageName() }, null);

		if (cursor == null) {
			return false;
		}

		boolean result = false;
		if (cursor.getCount() > 0) {
			result = true;
		}

		cursor.close();

		return result;
	}

	/**
	 * Request 4562 is sent only once a user id exists; its reply comes back through handleData.
	 */
	private void requestServerConfig() {
		if (AppConfig.getUserId().length() > 0) {
			NetRequest2 request = new NetRequest2(4562);
			request.setListener(this, true);
			RequestManager.getInstance().addRequest(request);
		}
	}

	/**
	 * Broadcasts INSTALL_SHORTCUT with the app name, the icon, duplicates disallowed, and a
	 * launcher intent that reopens this activity class. It is skipped on unsupported devices or
	 * once ShortcutUtil reports that a shortcut exists.
	 */
	protected void createShortcut() {
		if (ShortcutUtil.isUnsupportedDevice() || ShortcutUtil.hasCreatedShortcut()) {
			return;
		}
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		String title = getResources().getString(R.string.norrobex_name); // 快捷方式的标题
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);// 快捷方式的标题
		shortcut.putExtra("duplicate", false);// 不允许重复
		// 快捷方式的图标
		Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.mb_icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		intent.setClass(this, getClass());// 绑定要打开的activity

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		sendBroadcast(shortcut);
	}

	/**
	 * Decides what follows the splash. The first branch shows the middle page or the guide pager,
	 * once, when showGuide is set. The second waits for a tap when holdStartPage is on at stage 3
	 * for channel types 2 or 5. Otherwise message 1 is sent to the handler.
	 */
	protected void toNextContent() {
		Logger.log("启动", "toNextContent");
		if (stopped) {
			return;
		}
		if (showGuide && !guideShown) {
			if (middlePageEnabled) {
				showMiddlePage();
			} else {
				/**
				 * 显示导航页
				 */
				guideShown = true;
				FunctionPager pager = new FunctionPager(this);
				pager.setShowDownGo(hasUpdate);
				// With an update, the download page is placed between the two fixed guide pages.
				if (hasUpdate){
					pager.setPages(R.drawable.ic_vp_item_02, R.drawable.ic_vp_item_go, R.drawable.ic_vp_item_06);
				}else {
					pager.setPages(R.drawable.ic_vp_item_02, R.drawable.ic_vp_item_06);
				}
				// The skip, into and free-download buttons all route back to next().
				pager.setListener(new StartGuideListener(this));
			}
		} else if (pageView.isStage3() && AppConfig.holdStartPage && (channelType==2||channelType==5)){
			// 此情况下不自动跳转
		} else if (handler!=null){
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void error(NetRequest2 request) {
	}

	@Override
	public void finish(NetRequest2 request) {
	}

	/**
	 * A null or empty href is ignored. Otherwise it is stored on the launch intent as
	 * start_intent_href before message 1 advances.
	 */
	@Override
	public void goInto(String href) {
		if (href != null && href.length() > 0) {
			intent.putExtra("start_intent_href", href);
			if (handler!=null){
				handler.sendEmptyMessage(1);
			}			
		}

	}
	
	/**
	 * Request 4491 fetches start-page channel data, which pageView.saveChannelList stores when the
	 * reply arrives.
	 */
	protected void requestStartPage() {
		NetRequest2 request = new NetRequest2(4491);
		request.setListener(this, true);
		RequestManager.getInstance().addRequest(request);
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		// Dispatches by request type: 4491 goes to the page view, 4562 to handleResponse, and
		// other types are ignored.
		switch (request.getRequestType()) {
		case 4491: {
			pageView.saveChannelList(response);
		}
			break;
		case 4562:
			handleResponse(request, response);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads two assets. switch.txt sets sacc, sbs and sfrgb (default 1) before any early return,
	 * so these apply even when no books load. singles.txt holds bookids, names and imgids as
	 * parallel ';'-separated lists of equal length. For example, bookids "C12;345" adds id 12 with
	 * type 9 and id 345 with type 6, with 0 as the parse fallback.
	 */
	protected void loadSingleBooks() {
		String singles = KeyboardUtil.readAsset(this, "singles.txt");

		String bids = ParamUtil.getString(singles, "bookids");
		String names = ParamUtil.getString(singles, "names");
		String imgIds = ParamUtil.getString(singles, "imgids");

		String text = KeyboardUtil.readAsset(this, "switch.txt");

		AppConfig.setSacc(ParamUtil.getInt(text, "sacc", 1));
		AppConfig.setSbs(ParamUtil.getInt(text, "sbs", 1));
		AppConfig.setSfrgb(ParamUtil.getInt(text, "sfrgb", 1));

		if (bids == null || bids.length() == 0 || names == null
				|| names.length() == 0 || imgIds == null
				|| imgIds.length() == 0) {
			return;
		}

		String[] tempBids = bids.split(";");
		String[] tempNames = names.split(";");
		String[] tempImgIds = imgIds.split(";");

		if (tempBids == null || tempBids.length == 0) {
			return;
		}

		if (tempNames == null || tempNames.length == 0) {
			return;
		}

		if (imgIds == null || tempImgIds.length == 0) {
			return;
		}

		if (!(tempNames.length == tempBids.length && tempNames.length == tempImgIds.length)) {
			return;
		}

		// More than one entry marks the app as having multiple singles.
		if (tempBids.length > 1) {
			AppConfig.setMultipleSingles(true);
		}

		for (int i = 0; i < tempNames.length; i++) {
			String bid = tempBids[i].trim();
			String name = tempNames[i].trim();
			String imgId = tempImgIds[i].trim();
			// Entries with a blank id or name are skipped; an empty image id is still passed
			// through.
			if (bid.length() == 0 || name.length() == 0) {
				continue;
			}
			if (bid.startsWith("C") || bid.startsWith("c")) {
				String cid = bid.substring(1, bid.length());
				BookDataManager.getInstance().addSingleBook(ParamUtil.parseInt(cid, 0), name, imgId, 9);
			} else {
				BookDataManager.getInstance().addSingleBook(ParamUtil.parseInt(bid, 0), name, imgId, 6);
			}
		}
	}
 
	@Override
	public boolean isRecycle() {
		return false;
	}
	
	/**
	 * Clears middlePageEnabled and sets guideShown, so later toNextContent calls skip the guide
	 * branch. It then replaces the content view; the page's button calls back into toNextContent.
	 */
	protected void showMiddlePage(){
		middlePageEnabled = false;
		guideShown = true;
		MiddlePageView midView=new MiddlePageView(this,null);
		midView.downButton.setOnClickListener(new MiddlePageClickListener(this, midView));
		this.setContentView(midView);
	}

	/**
	 * Sends message 3 to the handler; called by the guide listener and by the page view's go-into
	 * button.
	 */
	@Override
	public void next() {
		if (handler!=null){
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLauncher.getInstance(this).onAppStart(this, getIntent());
		
		if (!AppConfig.productName.contains("GOReader") && (AppConfig.firstStart||AppConfig.versionUpdated)){
			showGuide = true;
		}
		
		channelType = DeviceUtil.getChannelType(this);
		
		// Any channel other than "src" turns the guide off, whatever the start state.
		if (!AppConfig.getChannel().equals("src")){
			showGuide = false;
		}
		
		pageView = new StartPageView(this,null,this,showGuide);
		// Read only after the view exists, because it depends on the view's stage and its
		// channel.txt asset.
		middlePageEnabled = pageView.isMiddlePageEnabled();
		setContentView(pageView);
		
		intent = getIntent();
		intent.setAction("");
	}

	@Override
	public void onImportComplete() {
		// Start-up work in run() happens on its own thread, off the UI thread.
		new Thread(this).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//闪屏页面屏蔽所有按键
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		//闪屏页面屏蔽所有按键
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityUtil.onActivityPause(this);
	}

	@Override	
	protected void onResume() {
		super.onResume();
		// Later resumes do not repeat the import.
		if (importStarted) {
			return;
		}
		importStarted = true;
		LegacyDataImporter dataImporter = new LegacyDataImporter();
		dataImporter.startImport(this.getApplicationContext(), this);
	}

	/**
	 * Runs on the thread started by onImportComplete. The splash lasts at least 2500 ms at stages
	 * 2 and 4 and 2000 ms otherwise, minus the time this work took. For example, 300 ms of work at
	 * stage 3 posts the task after 1700 ms. If the work used up the whole budget, the delay resets
	 * to 2000 ms instead of firing at once.
	 */
	@Override
	public void run() {
		
		long lgimeStart = System.currentTimeMillis();
		ActivityRegistry.getInstance().add(this);
		// The shortcut is created only on first start, and only if the launcher has none.
		if (AppConfig.firstStart){
			if (!StartActivity.hasLauncherShortcut(this)) {
				createShortcut();
			}
		}

		
		requestStartPage();

		StatisticsManager.init();
		// Built-in single books load only for channels other than these three.
		if (!"src".equals(AppConfig.getChannel()) && !"fmx_romance".equals(AppConfig.getChannel()) && !"chick_read".equals(AppConfig.getChannel())){
			loadSingleBooks();
		}

		long lingTime = System.currentTimeMillis() - lgimeStart;
		long timeStart = 0;
		if (pageView.isStage2() || pageView.isStage4()){
			timeStart = 2500l;
		}else {
			timeStart = 2000l;
		}
		lingTime = timeStart - lingTime;
		if ( lingTime < 1){
			lingTime = 2000l;
		}

		handler.postDelayed(new DelayedStartTask(this), lingTime);
		requestServerConfig();
		
	}

	/**
	 * Turns off the transition animations, forwards the launch intent with any href extra to
	 * BookFragmentActivity, and closes the splash.
	 */
	public void toBookFragmentActivity() { 
		this.startActivityAnim = false;
		this.finishActivityAnim = false;
 
			intent.setClass(this, BookFragmentActivity.class);

		startActivity(intent);
		this.finish();
	} 

	/**
	 * Target of messages 1 and 3 and of the posted DelayedStartTask; toNextContent, goInto and
	 * next check it for null first.
	 */
	private Handler handler = new StartHandler(this);

	/**
	 * Handed to the download tasks created in startDownload; it is bound to the thread that
	 * constructs the activity.
	 */
	private Handler uiHandler = new Handler();
	
}
