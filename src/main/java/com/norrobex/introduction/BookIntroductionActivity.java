/*
 * Shows the introduction screen for one book by hosting a BookIntroductionPageView. The book comes
 * from a BookInfo parcelable or, failing that, from a nonzero "bookid" extra, and with neither the
 * activity finishes at once. The starting tab comes from the "pageNum" extra and defaults to the
 * info page. One receiver is registered for two broadcast actions in onCreate and unregistered in
 * onDestroy. Each resume reloads the page view with any pending tab. Reply counts returned by
 * CommentReplyActivity are added to the page view, and getUserDeepData reports the page view's
 * counters and then clears them.
 */
package com.norrobex.introduction;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.statistics.StatisticsManager;

import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class BookIntroductionActivity extends BaseActivity {
	public static final String EXTRA_BookInfoKey = "BOOKINFO_KEY";

	/**
	 * Alias of this, passed where the activity itself is needed.
	 */
	private BookIntroductionActivity self = this;
	BookIntroductionPageView introView = null;
	private int pageNum = 0;
	// tab to open on the next resume
	String pendingTab = null;
	private BroadcastReceiver receiver;
	
	public static final String PAGENUM = "pageNum";
	/** 介绍页 */
	public static final int PAGENUM_INFO = 0;
	/** 目录页 */
	public static final int PAGENUM_DIR = 1;
	/** 评论页 */
	public static final int PAGENUM_COMMENT = 2;
	
	/**
	 * Chooses how the page view is built: from a full BookInfo, or from only a book id with a
	 * placeholder BookInfo.
	 */
	public static final int MODE_OPENBY_INFO   = 1;
	public static final int MODE_OPENBY_ID     = 0;
	private View maskView;
	
	@Override
	protected void applySkinChanged() 
	{
		super.applySkinChanged();
		introView.updateSkin();
	}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.apply(this, maskView, true);
	}

	@Override
	public int getFunid() {
		return -1013;
	}

	@Override
	public String getUserDeepData() {
		if (introView == null) {
			StatisticsManager.reportError(-1);
		}
		// introView is read here even when the null check above has fired, since reportError does
		// not return early.
		int bookId = introView.bookId;
		int infoViewCount = introView.infoViewCount;
		int dirViewCount = introView.dirViewCount;
		int commentViewCount = introView.commentViewCount;
		int readCount = introView.readCount;
		int downloadCount = introView.downloadCount;
		int shareCount = introView.shareCount;
		// The counters are read before resetCounters is called, so the returned data holds the
		// values from before the reset.
		introView.resetCounters();
		return StatisticsManager.buildDeepData(bookId, infoViewCount, dirViewCount, commentViewCount, readCount, downloadCount, shareCount);
	}
	/**
	 * Only RESULT_OK with a live page view is handled. CommentReplyActivity sets RESULT_OK only
	 * after a successful reply or agree, and otherwise the default RESULT_CANCELED arrives and is
	 * ignored. Missing extras read as key 0 and 0 replies.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(resultCode== RESULT_OK && introView!=null)
		{
			long key=data.getLongExtra(CommentReplyActivity.COMMENTKEY,0L);
			int reply=data.getIntExtra(CommentReplyActivity.COMMENTREPLY,0);
			introView.addScore(key, reply);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// 获取从命令传递过来的参数：bookinfo
		Intent it = this.getIntent();
		BookInfo info = it.getParcelableExtra(EXTRA_BookInfoKey);
		int bookId = it.getIntExtra("bookid", 0);
		pageNum = it.getIntExtra(PAGENUM, PAGENUM_INFO);

		// Registers only when no receiver exists yet, so a second pass through onCreate on the
		// same instance does not register twice.
		if(null ==receiver)
		{
			IntentFilter filter=new IntentFilter();
			filter.addAction("broadcast_buy");
			IntentFilter filter2=new IntentFilter();
			filter2.addAction("br_pid");
			receiver=new BookIntroductionReceiver(this);
			// One receiver object is registered with two separate filters. unregisterReceiver in
			// onDestroy removes all of its filters in one call.
			this.registerReceiver(receiver, filter);
			this.registerReceiver(receiver,filter2);
		}
		
		// Mode resolution, traced: info present gives MODE_OPENBY_INFO; info null with bookid 42
		// gives MODE_OPENBY_ID; info null with bookid 0 stays MODE_OPENBY_INFO and then finishes
		// in the else branch below.
		int mode = MODE_OPENBY_INFO;
		if (info == null) {
			if(bookId != 0){
				mode = MODE_OPENBY_ID;
			} 
		} 
		if (mode == MODE_OPENBY_ID) {
			// Placeholder BookInfo that carries only the id, with empty strings for the other two
			// fields, for the page view to fill from the book id.
			info = new BookInfo(bookId, "", "");
			introView = new BookIntroductionPageView(this, info, pageNum, MODE_OPENBY_ID);
			this.setContentView(R.layout.mb_book_bookintroduction);
			LinearLayout ll = (LinearLayout) findViewById(R.id.bookintroduction_llyt_content);
			ll.addView(introView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
			// A null tab is passed here; onResume calls loadPage again with pendingTab right after
			// creation.
			introView.loadPage(null);
			ActivitySkinApplier.apply(self, introView.getTopView());
			restartIfLocaleChanged();
		} else if (mode == MODE_OPENBY_INFO) {
			if(info != null){
				introView = new BookIntroductionPageView(this, info, pageNum, MODE_OPENBY_INFO);
				this.setContentView(R.layout.mb_book_bookintroduction);
				LinearLayout ll=(LinearLayout) findViewById(R.id.bookintroduction_llyt_content);
				ll.addView(introView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
				introView.loadPage(null);
				ActivitySkinApplier.apply(self, introView.getTopView());
				restartIfLocaleChanged();
			}else{
				// Returning here also skips the skin and mask setup below.
				finish();
				return ;
			}
		}
		
		// applySkinChanged also calls introView.updateSkin, so it must stay after introView is
		// created.
		applySkinChanged();
		
		// A full-size view tinted with a dark color resource. It is handed to LoadingOverlay with
		// false here and with true whenever night mode is applied.
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, maskView, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != receiver) 
		{
			// Removes every filter registered for this receiver in onCreate.
			this.unregisterReceiver(receiver);
		}
		if (introView!=null) {
			// The page view is told to resumeDetail as the activity is destroyed.
			introView.resumeDetail();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// pendingTab is applied once and then cleared, so later resumes pass null unless something
		// sets it again.
		introView.loadPage(pendingTab);
		pendingTab = null;
	}
}
