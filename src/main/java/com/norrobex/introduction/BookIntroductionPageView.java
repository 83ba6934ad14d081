/*
 * Builds the book introduction screen: a top bar, a tab strip and a horizontal scroll layout
 * holding the detail, directory and comment pages. Construction reads the book id and title from
 * the BookInfo or RecInfo passed in, wires every child view, starts the directory load and queues
 * the detail and count requests. Replies arrive through the RequestListener methods: data is
 * handed to IntroductionResponseTask on the UI thread, and failures are routed by request id to
 * small Runnables that update the views. Tab clicks scroll the layout, and each finished scroll
 * updates the current page, the per-page counters and any pending loads.
 */
package com.norrobex.introduction;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.bookdir.BookDirView;
import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.OnScrollCompletedListener;
import com.norrobex.view.ScrollCompleteListener;
import com.norrobex.view.TopView;
import jb.activity.mbook.business.setting.skin.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class BookIntroductionPageView extends LinearLayout implements RequestListener, OnScrollCompletedListener, ScrollCompleteListener{

	/**
	 * The host activity; it is also the Context passed to super, so getActivity() returns this
	 * same object and the runnables post through it.
	 */
	BaseActivity activity;
	private TopView topView;
	/**打开页面的模式*/
	int pageMode = -1;
	/**当前页号  是 书籍详细页,  目录页 ,评论页 */
	int type= 0;
	
	/** 书籍/杂志 BookInfo/RecInfo*/
	private Object info=null;
	//书籍Id
	int bookId;
	/** 详细页显示次数 */
	int infoViewCount=1;
	/**目录页显示次数*/
	int dirViewCount=0;
	/**评论页显示次数*/
	int commentViewCount=0;
	/**
	 * Only cleared in resetCounters; no method in this class increments these three.
	 */
	int readCount=0;
	int downloadCount=0;
	int shareCount=0;
	
	//页面显示控件包含详细介绍，目录，评论
	/**详细介绍页面*/
	BookIntroductionView detailView;
	private NavigationView navigationView=null;
	private HorizonScrollLayout scrollLayout=null;
	
	private TextView tipView=null;
	
	/**评论页面*/
	private CommentPanel commentPanel;
	/**目录页面*/
	BookDirView bookDirLayout = null;
	/**
	 * Read in onScrollCompleted: while this or commentsLoaded is false, returning to the detail
	 * page resends the detail and count requests. Neither flag is set in this class.
	 */
	boolean dataLoaded = false;
	/**
	 * Holds the comment list and its loading state; its content box also receives netFailView when
	 * the first comment load fails.
	 */
	ListViewFrame listFrame;	
	/**评论页面*/
	BookCommentView commentView;
	boolean commentsLoaded = false;
	/**
	 * Its item count decides whether loadCommentsIfEmpty sends a request and which failure view
	 * notNetConnection shows.
	 */
	CommentPageAdapter listAdapter;
	ListViewExt listView;
	/**
	 * Added lazily into listFrame's content box by ShowNetFailRunnable; its retry button resends
	 * page 1 of the comments.
	 */
	NetFailShowView netFailView;
	
	
/**
	 * construction method
	 */
	public BookIntroductionPageView(BaseActivity activity, Object info, int type, int pageMode) {
		super(activity);
		this.info = info;
		this.activity = activity;
		this.type = type;
		this.pageMode = pageMode;
		// initViews reads info, so info must be assigned before it; type and pageMode are read
		// later by loadPage and ShowNetErrorStateRunnable.
		initViews();
	}

	private void initViews(){
		// Title stays empty and bookId becomes -1 when info is neither type; that -1 is still
		// passed to the directory, the comment views and the requests.
		String title = "";
		if(info instanceof  BookInfo){
			BookInfo bi = (BookInfo)info;
			title = bi.getBookName();
			bookId = bi.getBookId();
			// Report info, when present, is sent once each time the page view is constructed.
			if(bi.getReportInfo() != null){
				bi.getReportInfo().send();
			}
		}else if(info instanceof RecInfo){
			RecInfo detailInfo = (RecInfo)info;
			title = detailInfo.getBookName();
			bookId = detailInfo.getBookId();
			if(detailInfo.getReportInfo() != null){
				detailInfo.getReportInfo().send();
			}
		}else{
			bookId = -1;
		}
			
		
		setOrientation(LinearLayout.VERTICAL);
		topView = new TopView(activity);
		topView.setBackTitle(title);
		topView.setActivity(activity);
		LinearLayout.LayoutParams topLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.addView(topView, topLP);
		navigationView = new NavigationView(getContext(), null);
		
		int margin = 1;
		tipView = new TextView(getContext());
		tipView.setBackgroundResource(R.drawable.mb_slide_toptext_bg);
		// The initial 1 is replaced by 1 dip converted to pixels, used as the badge's side
		// padding.
		margin = ActivityUtil.dip2px(getContext(), 1);
		tipView.setPadding(margin, 0, margin, 0);
		// The badge starts hidden with placeholder text; it is also handed to CommentPanel, the
		// only other holder of this view.
		tipView.setText("10");
		tipView.setSingleLine(true);
		tipView.setTextColor(Color.WHITE);
		tipView.getPaint().setTextSize(getResources().getDimension(R.dimen.slider_toptextsize));
		tipView.setVisibility(View.GONE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT;
		// Places the badge at five sixths of the screen width plus the navigation text size, e.g.
		// a 720 px screen gives 600 px plus that size.
		lp.leftMargin = (int) (ActivityUtil.screenWidth - ActivityUtil.screenWidth / 6 + getResources().getDimension(R.dimen.navigation_textsize));
		lp.topMargin = (int) (getResources().getDimension(R.dimen.navigation_textsize) / 2);
		
		FrameLayout frameLayout = new FrameLayout(getContext());
		frameLayout.addView(navigationView,FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(frameLayout,FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);

		List<String> infos = new ArrayList<String>();
		infos.add(getResources().getString(R.string.bookintroductionpageview_1));// 详细介绍
		infos.add(getResources().getString(R.string.bookintroductionpageview_2));// 目录
		// On the "go" channel the comment tab and its badge are left out of the strip, while the
		// comment page is still added to the scroll layout below.
		if (!AppConfig.getChannel().equals("go")){
			frameLayout.addView(tipView, lp);
			infos.add(getResources().getString(R.string.bookintroductionpageview_3));// 评论
		}
		
		// Tab clicks come back to onclick, which scrolls to the clicked index.
		navigationView.setTabClickListener(this);
		navigationView.setTabs(infos);
		scrollLayout = new HorizonScrollLayout(getContext(), null);
		LinearLayout.LayoutParams imageLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		scrollLayout.setBackgroundColor(activity.getResources().getColor(R.color.fragment_bg_color));
		this.addView(scrollLayout, imageLayoutLP);
		scrollLayout.setCircular(false);
		// Finished scrolls call onScrollCompleted with the new and old page index.
		scrollLayout.setOnScrollCompletedListener(this);
		scrollLayout.setNavigationView(navigationView);
		
		/**载入详细信息视图*/
		detailView = new BookIntroductionView(activity, info, this);
		/**载入目录详细页面*/
		bookDirLayout = new BookDirView(activity, null, null, bookId, title, 1);
		// Directory updates refresh detailView and chapter opens start the reader through this
		// listener.
		bookDirLayout.setDirListener(new BookDirListener(this) );
		/**初始化listview*/
		listFrame = new ListViewFrame(activity);
		commentView = new BookCommentView(activity,  bookId);
		listView = new ListViewExt(activity);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(0);
		listView.setFastScrollEnabled(true);
		listView.setVerticalScrollBarEnabled(false);
		listAdapter = new CommentPageAdapter(activity, commentView,listView , bookId,this);
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		listView.setAdapter(listAdapter);
		listFrame.addContentView(listView);
		// The loading state stays until the first comment reply or failure replaces it.
		listFrame.showLoading(true);
		
		commentView.addCommentView(listFrame);
		// Lets the comment view request page 1 again through ReloadCommentsListener.
		commentView.setCallback(new ReloadCommentsListener(this));
		netFailView = new NetFailShowView(activity);// 网络失败界面
		// Retry clicks show loading again and resend page 1 of the comments.
		netFailView.setRetryListener(new RetryClickListener(this));
		
		commentPanel = new CommentPanel(activity, bookId, tipView, false);
		
		// Pages are added in the order detail, directory, comment; scrollToPage and
		// onScrollCompleted use these child indices.
		scrollLayout.addView(detailView);
		scrollLayout.addView(bookDirLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Replaces the background colour set earlier in this method.
		scrollLayout.setBackgroundColor(getResources().getColor(R.color.book_intro_bg));
		scrollLayout.addView(commentPanel.getView() );
		bookDirLayout.loadDirectory();
		
		// Detail and count requests are queued only after all views exist, since their replies
		// update detailView.
		loadBookData(bookId);
		detailView.updateExtraViews();
		
	}
	
	private void loadCommentsIfEmpty(){
		// Sends the 4020 request for page 1 only while the adapter is empty, so revisiting the
		// comment page does not refetch loaded comments; the reply reaches handleData.
		if (listAdapter.getCount() <= 0){
			NetRequest2 netRequest = new NetRequest2(4020);
			netRequest.setListener(this);
			netRequest.addParam("bookid", bookId);
			netRequest.addParam("pn", 1);
			RequestManager.getInstance().addRequest(netRequest);
		}
	}
	
	/**
	 * infoViewCount goes back to 1 because the detail page counts as already shown once. The other
	 * counters go back to 0.
	 */
	void resetCounters() {
		infoViewCount = 1;
		this.dirViewCount = 0;
		this.commentViewCount = 0;
		this.readCount = 0;
		this.downloadCount = 0;
		this.shareCount = 0;
	}
	
	/**
	 * 加载书籍/杂志详细数据
	 * **/
	public void loadBookData(int bookId){
		// Shows the detail loading indicator, then queues the 4015 and 4031 requests for the same
		// id; both replies return to handleData.
		if(this.detailView != null){
			detailView.loadingView.setVisibility(View.VISIBLE);
		}
		NetRequest2 detailRequest = new NetRequest2(4015);
		detailRequest.addParam("bookid", bookId);
		detailRequest.setListener(this);
		RequestManager.getInstance().addRequest(detailRequest);
		
		NetRequest2 countRequest = new NetRequest2(4031);
		countRequest.addParam("bookid", bookId);
		countRequest.setListener(this);
		RequestManager.getInstance().addRequest(countRequest);
	}

	public void addScore(long commentId, int score){
		// Forwards the score change to the comment panel's item with that id.
		commentPanel.refreshItem(commentId, score);
	}

	/**
	 * 正常加载页面数据使用
	 * */
	public void loadPage(String msg){
		// The page width is set before scrolling so that page `type` is reached using the current
		// screen width.
		scrollLayout.setPageWidth((int)ActivityUtil.screenWidth);
		scrollLayout.scrollToPage(type);
		bookDirLayout.show(null, msg);
		this.detailView.onLoad();
		// Comments are fetched here only when the page opens directly on the comment tab;
		// otherwise scrolling there triggers the load.
		if(type==BookIntroductionActivity.PAGENUM_COMMENT){
			loadCommentsIfEmpty();
		}
	}
	/**
	 * 更新皮肤显示
	 * **/
	public void updateSkin(){
		topView.setBackgroundImage(
				SkinManager.getTopBarBackground(activity), 
				SkinManager.getTopBarTextColor(activity));
		navigationView.setStyle(
				SkinManager.getNavBackground(navigationView.getContext()), 
				SkinManager.getNavTextColor(navigationView.getContext()), 
				SkinManager.getNavSelectedTextColor(navigationView.getContext()), 
				SkinManager.getNavIndicatorColor(navigationView.getContext()));
	}
	
	public void setThemeType(int themetype) {
	}
	
	public void setTitle(String title){
		topView.setBackTitle(title);
	}
	
	protected Activity getActivity(){
		// The Context is the BaseActivity given to the constructor, so this cast holds.
		return (Activity)getContext();
	}
	
	/**
	 * 刷新书籍状态
	 * */
	public int refreshBookState(){
		// Flags the cloud shelf for refresh and net-book upload, then redraws shelf state, buttons
		// and directory; the result is always 1.
		CloudSyncManager.getInstance().refreshShelf(true);
		CloudSyncManager.getInstance().setUploadNetBook(true);
		detailView.refreshShelfState();
		detailView.refreshButtons();
		bookDirLayout.refresh();
		return 1;
	}
	
	public int getType(){
		return type;
	}


	@Override
	public void error(NetRequest2 request) {
		// Errors take the same route as lost connections, so failure handling by request id lives
		// in one method.
		notNetConnection( request);
	}

	public View getTopView(){
		return this.topView;
	}

	@Override
	public void finish(NetRequest2 request) {
		
	}
	
	/**
	 * 恢复详细页 */
	protected void resumeDetail(){
		detailView.resume();
	}
	/**
	 * 处理请求数据
	 * **/
	@Override
	public void handleData(NetRequest2 netRequest, ProtocolResponse response){
		// The reply is applied on the UI thread, where IntroductionResponseTask touches the views.
		getActivity().runOnUiThread(new IntroductionResponseTask(this, response));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 netRequest) {
		// Only 4020, 4009 and 4031 get a reaction; a failed 4015 leaves the views as they are.
		final int recmd = netRequest.getFuncId();
		if(4020 == recmd){
			// An empty list gets the full failure view; a list with items keeps them and only
			// tells the adapter the load failed.
			if (listAdapter.getCount() <= 0){
				getActivity().runOnUiThread(new ShowNetFailRunnable(this) );
			}else{
				getActivity().runOnUiThread(new RefreshCommentListRunnable(this) );
			}
		}else if(4009 == recmd){
			getActivity().runOnUiThread(new ShowNetErrorToastRunnable(this) );
		}else if(4031 == recmd){
			getActivity().runOnUiThread(new ShowNetErrorStateRunnable(this));
		}
	}

	@Override
	public void onScrollCompleted(int id, int oldid) {
		// bookId is re-read from info on each finished scroll; if info is neither type, it keeps
		// its current value.
		if(info instanceof BookInfo){
			this.bookId = ((BookInfo)info).getBookId();
		}else if(info instanceof RecInfo){
			this.bookId = ((RecInfo)info).getBookId();
		}
		
		if (id == BookIntroductionActivity.PAGENUM_INFO) {
			infoViewCount ++; // scroll to detail, infoViewCount++
			detailView.invalidate();
			detailView.onShow();
			KeyboardUtil.hideKeyboard(activity);
			// The detail and count requests are resent while either load flag is still false.
			if(!dataLoaded
					|| !commentsLoaded){
				loadBookData(bookId);
			}
			detailView.updateExtraViews();
		} else if (id == BookIntroductionActivity.PAGENUM_DIR) {
			dirViewCount ++;
			bookDirLayout.onPageSelected();
			KeyboardUtil.hideKeyboard(activity);
		} else if (id == BookIntroductionActivity.PAGENUM_COMMENT) {
			commentViewCount ++;
			loadCommentsIfEmpty();
		}
		// type is updated last, so the branches above still see the previous page in it.
		this.type = id;
	}

	@Override
	public void onclick(int index, View v) {
		// Completion of this scroll triggers onScrollCompleted, where the counters and loads are
		// handled.
		scrollLayout.scrollToPage(index);
	}

	
}
