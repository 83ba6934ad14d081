/*
 * FragmentActivity counterpart of the base activity. It records lifecycle state in a FragmentState
 * field, reacts to local language, skin and night-mode broadcasts through FragmentActionReceiver,
 * and forwards dialog, key and page-statistics calls to a DialogManager from ActivityRegistry.
 * onCreate lets subclasses add actions to the filter and then registers the receiver itself;
 * onDestroy unregisters it. A language change relaunches the activity with its own intent,
 * immediately when resumed or at the next onStart. It overrides neither startActivity nor finish,
 * so no custom transitions are applied.
 */
package com.norrobex;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.chick.read.NorroBexApplication;
import com.norrobex.r.SessionTracker;
import com.norrobex.view.dialog.DialogListener;

public class BaseFragmentActivity extends FragmentActivity implements DialogHost {

	/** 语言切换的全局通知 */
	public static final String ACTION_LANGUAGE_CHANGED = "jb.activity.mbook.action.LANGUAGE_CHANGED";
	public static final String ACTION_LANGUAGE_CHANGED_NONEEDRESTAR = "jb.activity.mbook.action.LANGUAGE_CHANGED_NONEEDRESTAR"; //语言切换的全局通知，但不需要重启
	public static final String ACTION_LANGUAGE_CHANGED_TOCN = "jb.activity.mbook.action.LANGUAGE_CHANGED_TOCN";
	public static final String ACTION_LANGUAGE_CHANGED_TOFL = "jb.activity.mbook.action.LANGUAGE_CHANGED_TOFL";
	public static final String ACTION_LANGUAGE_CHANGED_TOTW = "jb.activity.mbook.action.LANGUAGE_CHANGED_TOTW";
	
	/** 皮肤切换的全局通知 */
	public static final String ACTION_SKIN_CHANGED = "jb.activity.mbook.action.SKIN_CHANGED";
	
	/** 皮肤切换动作 */
	public static final String ACTION_SKIN_CHANGTO_NEW = "jb.activity.mbook.action.SKIN_CHANGTO_NEW";
	
	/** 昼夜模式变更通知 */
	public static final String ACTION_NIGHT_MODE_CHANGED = "jb.activity.mbook.action_NIGHT_MODE_CHANGED";
	
	/** 昼夜模式状态切换 */
	public static final String ACTION_NIGHT_MODE_TURN = "jb.activity.mbook.action_NIGHT_MODE_TURN";
	
    /** 注册的 BroadCaseReceiver，主要用于执行unregisterReceiver动作 */
    private BroadcastReceiver registeredReceiver;
    
    /**
     * Always this; FragmentActionReceiver routes unmatched actions through it, so a subclass
     * override of handleBroadcast is the one that runs.
     */
    BaseFragmentActivity owner = this;
	/**
	 * Set at the top of each lifecycle callback; the receiver restarts the activity at once only
	 * when this is RESUME.
	 */
	FragmentState state = FragmentState.CREATE;
	/** 当前语言，语言切换时需要重启Activity */
	private String locale = NorroBexApplication.copyLocale();
	/** 语言已改变，等待从后台切换到前台时重启 */
	boolean localeChangePending = false;
	
    /**
     * Built at construction, so it exists before onCreate registers it and is the same instance
     * that onDestroy unregisters.
     */
    protected BroadcastReceiver actionReceiver = new FragmentActionReceiver(this);
    /**
     * Assigned in onCreate; the pause and resume callbacks and every forwarding method dereference
     * it.
     */
    private DialogManager dialogManager = null;
    private LocalBroadcastManager localBroadcastManager;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	state = FragmentState.CREATE;
		super.onCreate(savedInstanceState);
		
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LANGUAGE_CHANGED);
		filter.addAction(ACTION_LANGUAGE_CHANGED_NONEEDRESTAR);
		filter.addAction(ACTION_SKIN_CHANGED);
		filter.addAction(ACTION_NIGHT_MODE_TURN);
		// Subclasses only add actions here, and registration follows in this class, so an override
		// need not call super. Any action an override adds that the receiver does not match goes
		// to handleBroadcast.
		registerActions(filter);
		localBroadcastManager.registerReceiver(actionReceiver, filter);
		
		dialogManager = ActivityRegistry.getInstance().getDialogManager(this);
	}

	/**
	 * 子类在该函数中向filter添加需要处理的广播，基类随后统一注册
	 */
	protected void registerActions(IntentFilter filter)
	{
		
	}
	
	/**
	 * 子类应该调用registerActions来注册需要处理的broadcast。actionReceiver中无法处理的收到的广播，会由该函数来处理
	 */
	protected void handleBroadcast(Context context, Intent intent)
	{
		
	}
	
	protected void onLanguageChanged()
	{
		
	}
	
	protected void onSkinChanged()
	{
		applySkinChanged();
	}
	
	/**应用皮肤变化*/
	protected void applySkinChanged()
	{
		
	}
	
	protected void onNightModeTurn(){
		applyNightMode();
	}
	
	/**应用夜间模式*/
	
	protected void applyNightMode(){
		
	}
	
	protected void restartIfLocaleChanged()
	{
		// Compares the locale copied at construction with the current one; when they differ, it
		// keeps the new copy, finishes, and relaunches with the original intent.
		if(!NorroBexApplication.sameLocal(locale))
		{
			//如果语言已经改变，重启当前Activity
			//TODO: 是否有所有语言切换都需要重启的呢？
			locale = NorroBexApplication.copyLocale();
			
			final Intent intent = getIntent();
    		finish();
    		startActivity(intent);
		}
	}
	
	public FragmentState getActivitySate() {
		return state;
	}
	
    @Override
	protected void onDestroy() {
    	state = FragmentState.DESTROY;
    	// Pairs the registration made in onCreate and runs before super.onDestroy.
    	localBroadcastManager.unregisterReceiver(actionReceiver);
		super.onDestroy();
		if(registeredReceiver != null)
		{
			unregisterReceiver(registeredReceiver);
		}
	}

	@Override
	protected void onPause() {
		state = FragmentState.PAUSE;
		super.onPause();
		
		// Reported after super.onPause, with this page's id and the dialog manager's own deep
		// data.
		dialogManager.onPagePause(getFunid(), getUserDeepData());
		
		SessionTracker.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		state = FragmentState.RESTART;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		state = FragmentState.RESUME;
		super.onResume();
		
		dialogManager.onResume();
		// Both calls run after super.onResume, when state is already RESUME.
		dialogManager.onPageResume(getFunid());
		
	}

	@Override
	protected void onStart() {
		state = FragmentState.START;
		if(localeChangePending)
		{
			// The flag is cleared before the check, so each pending notice triggers at most one
			// check; the check itself runs before super.onStart.
			localeChangePending = false;
			restartIfLocaleChanged();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		state = FragmentState.STOP;
		super.onStop();
	}

	/*******统计描述及相关页面属性*********/
	public int getFunid()
	{
		// 0 in the base class; subclasses return the page id used in the pause and resume reports.
		return 0;
	}

	public String getUserDeepData()
	{
		return dialogManager.getUserDeepData();
	}
	
	/*******END统计描述及相关页面属性*********/
	
	/*******DialogHost实现*********/
    
    public Activity getContextActivity(){
    	return this;
    };
    /**
     * Each DialogHost method from here to showExitTipDialog only forwards its arguments unchanged
     * to the dialog manager.
     */
    public void showTipDialog(int dialogType,View viewLayout,int titleId,int contentId,int ifattributeId,int elseattributeId,String ifeventid,String elseeventid){
    	dialogManager.showTipDialog(dialogType,viewLayout, titleId, contentId, ifattributeId, elseattributeId, ifeventid, elseeventid);
    };
    /*
	 * 支持调用方显示提示对话框，由调用方响应对话框点击事件。
	 */
    @Override
    public void showTipDialog(int dialogType,View viewLayout,int titleId,int contentId,int okId,int cancelId,String okevent,String cancelevent,boolean closeOnClick){
    	dialogManager.showTipDialog(dialogType,viewLayout, titleId, contentId, okId, cancelId, okevent, cancelevent,closeOnClick);
    };
    /*
     * 支持调用方显示提示对话框，由调用方响应对话框点击事件。
     */
    public void showTipDialog(DialogListener listener, int dialogType,View viewLayout,int titleId,int contentId,int okId,int cancelId,String okevent,String cancelevent){
    	dialogManager.showTipDialog(listener, dialogType, viewLayout, titleId, contentId, okId, cancelId, okevent, cancelevent);
    };
    /*
     * 支持调用方显示提示对话框，由调用方响应对话框点击事件。
     */
    public void showTipDialog(DialogListener listener, int dialogType,View viewLayout,String title,String content,String okstr,String cancelstr, String okevent,String cancelevent){
    	dialogManager.showTipDialog(listener, dialogType, viewLayout, title, content, okstr, cancelstr, okevent, cancelevent);
    };
    public void showTipDialog(int dialogType,View viewLayout,String title,String content,String okstr,String cancelstr,String eventid,String cancelId){
    	dialogManager.showTipDialog(dialogType, viewLayout, title, content, okstr, cancelstr, eventid, cancelId);
    };
    
    public void showBookRewardDialog(int bookId,String articleId,String dchName,int bookno){
    	dialogManager.showBookRewardDialog(bookId,articleId,dchName,bookno);
    }

	@Override
	public void BackToBS() {
		dialogManager.BackToBS();
	}
	
    public void BackToBC(){
    	dialogManager.BackToBC();
    };
    public void BackToAccount(){
    	dialogManager.BackToAccount();
    };

    /** 关闭指定的dialog。 */
    public void closeDialog(int dialogType){
    	dialogManager.closeDialog(dialogType);
    };

    public void BackToCategory(){
    	dialogManager.BackToCategory();
    };
    public void BackToFound(){
    	dialogManager.BackToFound();
    }
    
    public void showExitTipDialog() {
    	dialogManager.showExitTipDialog();
    };

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	return dialogManager.onKey(dialog, keyCode, event);
    }
    
    @Override
    public void onCancel(DialogInterface arg0) {
    	dialogManager.onCancel(arg0);
    }
	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// Returns true when the dialog manager consumed the key-up; otherwise the default handling
		// decides.
		return dialogManager.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
	};
	
	@Override
	public boolean isDialogShowing(int dialogType) {
		return dialogManager.isDialogShowing(dialogType);
	}

	@Override
	public void onClick(DialogInterface dialog, int dialogId, int status, String value) {
		dialogManager.onClick(dialog, dialogId, status, value);
		
	}
	
	public void showSelectionDialog() {
		dialogManager.showSelectionDialog();
	}

	
	public void showBindPhoneDialog() {
		dialogManager.showBindPhoneDialog();
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dlg = dialogManager.createDialog(id);
		// The dialog manager may build dialog id; a null result falls back to the platform
		// default.
		return dlg == null ? super.onCreateDialog(id):dlg;
	}
	@Override
	public Object getData(String key){
		// Returns null for every key unless a subclass overrides it.
		return null;
	}
	/*******END DialogHost实现*********/

	
}
