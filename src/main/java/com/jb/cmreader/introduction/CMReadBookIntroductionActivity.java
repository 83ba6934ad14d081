/*
 * Builds a book introduction screen: a title bar, a tab strip and a horizontal scroller holding a
 * details header, a chapter directory and a comment panel. onCreate reads the book from the
 * intent, and setupViews builds the views and sends the intro requests. Network and content
 * callbacks arrive through the listener interfaces and are moved onto the UI thread as small task
 * objects. Page, sub-index, scroll and click counters are kept for statistics and cleared each
 * time getUserDeepData reads them.
 */
package com.jb.cmreader.introduction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.introduction.CommentPanel;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ActivityUtil;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.NavigationView;
import com.norrobex.view.OnScrollCompletedListener;
import com.norrobex.view.ScrollCompleteListener;
import com.norrobex.view.TopView;
import com.jb.cmreader.CmrManager;
import com.jb.cmreader.ResultCallback;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

import java.util.ArrayList;
import java.util.List;

public class CMReadBookIntroductionActivity extends BaseActivity implements
		RequestListener,OnScrollCompletedListener, ScrollCompleteListener,ResultCallback {
	/**
	 * Intent key for the book passed as a Parcelable; its runtime type decides how setupViews
	 * reads the name and id.
	 */
	public final static String EXTRA_BookInfoKey = "BOOKINFO_KEY";
	public final static String PAGENUM = "pageNum";
	Context context;
	private LinearLayout contentLayout;
	private ChapterDirectoryView directoryView;
	private CommentPanel introView;
	private int bookId;
	private int pageNum = 0;
	private HorizonScrollLayout scrollLayout = null;
	BookDetailPage headerView = null;
	private TextView pageCountText = null;
	TopView topView = null;
	private NavigationView navigationView = null;
	/**
	 * Holds a BookInfo, a RecInfo or null from the intent. Any other type leaves bookName null and
	 * keeps the id read from the "bookid" extra.
	 */
	private Object bookInfo = null;
	private View maskView;
	private String bookName = null;
	String[] tags = null;
	// one of these ids is picked at random for request 4015
	private int[] randomBookIds = new int[] { 222140, 256828, 178607, 237215,
			222888, 250234, 397892, 218386,
			371836, 231929, 259489, 394304, 395132, 401218,388940,374536,
			370074,334862,394296,328886,397896,272344,241522,241505,226940};
	boolean loading = false;
	boolean reachedEnd = false;

	/**
	 * Statistics counters reported by getUserDeepData; resetCounters returns them to 1 and 0.
	 */
	int pageIndex = 1;
	int subIndex = 0;


	/**
	 * Builds the screen in order: title bar, tab strip, then the scroller and its pages. It ends
	 * by requesting the intro data and jumping to the start page. bookId must be resolved at the
	 * top, because every page is constructed with it.
	 */
	private void setupViews() {
		topView = new TopView(this);
		if (bookInfo instanceof BookInfo) {
			bookName = ((BookInfo) bookInfo).getBookName();
			bookId = ((BookInfo) bookInfo).getBookId();
			tags = ((BookInfo) bookInfo).getTags();
		}else if(bookInfo instanceof RecInfo){
			bookName=((RecInfo)bookInfo).getBookName();
			bookId=((RecInfo)bookInfo).getBookId();
		}
		topView.setBackTitle(bookName);
		
		topView.setActivity(this);
		LayoutParams topLLP = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		contentLayout.addView(topView, topLLP );

		navigationView = new NavigationView(this, null);
		pageCountText = new TextView(this);
		pageCountText
				.setBackgroundResource(R.drawable.mb_slide_toptext_bg);
		int left_right = ActivityUtil.dip2px(this, 1);
		pageCountText.setPadding(left_right, 0, left_right, 0);
		// The counter starts hidden with fixed text; the same view is handed to CommentPanel
		// below.
		pageCountText.setText("10");
		pageCountText.setSingleLine(true);
		pageCountText.setTextColor(0xFFFFFFFF);
		pageCountText.getPaint().setTextSize(getResources().getDimension(R.dimen.slider_toptextsize));
		pageCountText.setVisibility(View.GONE);
		
		FrameLayout layout = new FrameLayout(this);
		layout.addView(navigationView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.LEFT;
		// Places the counter in the last sixth of the width. With a 1080 px screen and a 30 px
		// text size, the left margin is 1080 - 180 + 30 = 930 px.
		layoutParams.leftMargin = (int) (ActivityUtil.screenWidth
				- ActivityUtil.screenWidth / 6 + getResources().getDimension(R.dimen.navigation_textsize));
		layoutParams.topMargin = (int) (getResources().getDimension(R.dimen.navigation_textsize) / 2);
		contentLayout.addView(layout, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		List<String> navigationList= new ArrayList<String>();
		navigationList.add(getResources().getString(
				R.string.bookintroductionpageview_1));
		navigationList.add(getResources().getString(
				R.string.bookintroductionpageview_2));
		// Only the counter and the third tab label depend on the channel; the comment panel page
		// is added to the scroller either way.
		if (!AppConfig.getChannel().equals("go")) {
			layout.addView(pageCountText, layoutParams);
			navigationList.add(getResources().getString(
					R.string.bookintroductionpageview_3));
		}
		navigationView.setTabClickListener(this);
		navigationView.setTabs(navigationList);

		scrollLayout = new HorizonScrollLayout(this, null);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		scrollLayout.setBackgroundColor(getResources().getColor(R.color.book_intro_bg));
		contentLayout.addView(scrollLayout, params);
		scrollLayout.setLoop(false);
		scrollLayout.setNavigationView(navigationView);
		headerView = new BookDetailPage(this, bookId, bookInfo);

		directoryView = new ChapterDirectoryView(this, null, null, bookId,
				bookName);
		directoryView.setReadNavigator(new IntroReadNavigator(this));
		introView = new CommentPanel(this, bookId, pageCountText,
				true);
		// Page order in the scroller is header 0, directory 1, comments 2. The intent's pageNum
		// and the selTag in onclick are page indexes in this order.
		scrollLayout.addView(headerView);
		scrollLayout.addView(directoryView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		scrollLayout.setOnScrollCompletedListener(this);
		scrollLayout.addView(introView.getView());

		getRelativeIntroData(bookId);

		scrollLayout.setPageWidth((int) ActivityUtil.screenWidth);
		scrollLayout.scrollToPage(pageNum);
	}
	
	 /**
	  * Returns the statistics counters to their start values, and also clears the header's scroll
	  * and click counts once the header exists.
	  */
	 void resetCounters()
	 {
		 pageIndex=1;
		 subIndex=0;
		 if(headerView!=null)
		 {
		 headerView.scrollCount=0;
		 headerView.clickCount =0;
		 }
		 
	 }

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(
				SkinManager.getTopBackground(context),
				SkinManager.getTopTitleColor(context));
		navigationView.setStyle(
				SkinManager.getNavBackground(navigationView.getContext()),	
				SkinManager.getNavTextColor(navigationView.getContext()),
				SkinManager.getNavSelectedColor(navigationView.getContext()),
				SkinManager.getNavLineColor(navigationView.getContext()));
		directoryView.refreshTheme();
	}

	/**
	 * Starts downloading every chapter through the directory; it does nothing before setupViews
	 * has built it.
	 */
	public void downLoadChapter() {
		if (directoryView!=null) {
			directoryView.downloadAll();
		}
	}

	/**
	 * Request errors, completions and lost connections are ignored here; only handleData forwards
	 * results.
	 */
	@Override
	public void error(NetRequest2 request) {
		
	}

	@Override
	public void finish(NetRequest2 request) {
		
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.showMask(this, maskView, true);
	}

	@Override
	public int getFunid() {
		return -2001;
	}

	/**
	 * Puts the header in its loading state and starts three loads. The first is content info
	 * through CmrManager, with this activity as ResultCallback. The others are request 4031 for
	 * this book with JSON parsing, and request 4015 for a random id. Results come back through
	 * onSuccess, onFailure and handleData.
	 */
	public void getRelativeIntroData(int bookId) {
		headerView.setLoading(true);
		CmrManager.getInstance().fetchContentInfo(String.valueOf(bookId), this, null);
		NetRequest2 randomRequest = new NetRequest2(4015);
		// Math.random() lies in [0, 1), so with 25 ids the index runs from 0 to 24; for example,
		// 0.5 gives (int) 12.5 = 12.
		randomRequest.addParam("bookid", randomBookIds[(int)(Math.random()*randomBookIds.length)]);
		randomRequest.setListener(this);
		
		NetRequest2 request = new NetRequest2(4031);
		request.addParam("bookid", bookId);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.addParam("is_cmbook", 1);
		request.setListener(this);
		
		RequestManager.getInstance().send(request);
		RequestManager.getInstance().send(randomRequest);
	}

	/**
	 * Copies bookId and the four counters into locals, resets the fields, then builds the
	 * statistics string from the copies. Each call therefore reports only what happened since the
	 * previous call.
	 */
	@Override
	public String getUserDeepData() {
		if (headerView == null || directoryView == null) {
			StatisticsManager.getDefaultDeepData(-1);
		}
		int bookId = this.bookId;
		int pageIndex = this.pageIndex;
		int subIndex = this.subIndex;
		int scrollCount = headerView.scrollCount;
		int clickCount = headerView.clickCount;
		resetCounters();
		String deepData = StatisticsManager.getDeepData(bookId,
				pageIndex, subIndex, scrollCount, clickCount);
		return deepData;
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		// Network responses are moved to the UI thread; IntroResponseTask receives the response
		// but not the request.
		runOnUiThread(new IntroResponseTask(this, response));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result touches the comment panel; the "key" and "reply" extras, each
		// defaulting to 0, are passed to refreshItem.
		if (resultCode == Activity.RESULT_OK && introView != null) {
			long key = data.getLongExtra("key", 0);
			int reply = data.getIntExtra("reply", 0);
			introView.refreshItem(key, reply);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		Intent intent = getIntent();
		bookInfo = intent.getParcelableExtra(EXTRA_BookInfoKey);
		// This extra is a fallback: setupViews replaces it with the id from bookInfo when that is
		// a BookInfo or RecInfo. Missing extras give book 0 and page 0.
		bookId=intent.getIntExtra("bookid", 0);
		pageNum = intent.getIntExtra(PAGENUM, 0);
		setContentView(R.layout.activity_cmread_book_introduction);
		contentLayout = (LinearLayout) findViewById(R.id.CMRead_bookintroduction_llyt_content);
		setupViews();
		
		ActivitySkinApplier.applyTopView(this, topView);
		applySkinChanged();

		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.showMask(this, maskView, false);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (headerView != null) {
			// The header gets its own release call, and the directory removes the download
			// listener it registered in its constructor.
			headerView.release();
		}
		if (directoryView != null) {
			directoryView.unregisterCallback();
		}
	}

	@Override
	public void onFailure(int requestId, int code, Object data) {
		// Callbacks from the fetchContentInfo call, which registered this activity, are moved to
		// the UI thread as a failure or a loaded task.
		runOnUiThread(new ContentFailedTask(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (headerView != null) {
			// The header is refreshed on every resume, including the first one right after
			// onCreate.
			headerView.refresh();
		}
	}

	@Override
	public void onScrollCompleted(int scrollDiff, int selectTag) {
		if (scrollDiff == 0) {
			if (reachedEnd && loading) {
				if (scrollDiff == 1) {
					subIndex++;
				}
			} else {
			getRelativeIntroData(bookId);
			
				pageIndex = pageIndex + 1;
			}
		}
	}

	@Override
	public void onSuccess(int requestId, int code, Object data, Object extra) {
		runOnUiThread(new ContentLoadedTask(this, data));
	}

	@Override
	public void onclick(int selTag, View scrollView) {
		// A tab click jumps straight to the scroller page with the same index.
		scrollLayout.scrollToPage(selTag);
	}




}
