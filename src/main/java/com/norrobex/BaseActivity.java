/*
 * Base activity that records its lifecycle state, listens on the in-process broadcast bus for
 * language, skin and night-mode notices, and forwards all dialog work to a DialogManager it gets
 * from ActivityRegistry. onCreate builds the action filter, lets subclasses extend it through
 * registerActions (which also does the registration), and then fetches the dialog manager;
 * onDestroy unregisters the receiver. A language change relaunches the activity with its own
 * intent, either at once when resumed or at the next onStart. startActivity and finish add slide
 * transitions unless the matching flag is cleared.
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
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.chick.read.NorroBexApplication;
import com.chick.read.R;
import com.norrobex.r.SessionTracker;
import com.norrobex.view.dialog.DialogListener;

public class BaseActivity extends Activity implements DialogHost {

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
	
	/**
	 * These flags are read by the startActivity(Intent) and finish overrides below; setting one
	 * false keeps the platform's default transition for that case.
	 */
	public boolean startActivityAnim = true;
	public boolean finishActivityAnim = true;
    /** 注册的 BroadCaseReceiver，主要用于执行unregisterReceiver动作 */
    private BroadcastReceiver registeredReceiver;
    
    /**
     * Always this activity; ActivityActionReceiver sends unmatched broadcasts through it to
     * handleBroadcast, so a subclass override is the one that runs.
     */
    BaseActivity owner = this;
	/**
	 * Set at the top of each lifecycle callback, before super is called; the receiver reads it to
	 * decide whether a language change may restart the activity immediately.
	 */
	ActivityState state = ActivityState.CREATE;
	/** 当前语言，语言切换时需要重启Activity */
	private String locale = NorroBexApplication.copyLocale();
	/** 语言已改变，等待从后台切换到前台时重启 */
	boolean localeChangePending = false;
	
    /**
     * Created with the instance, before onCreate, so it already exists when registerActions runs
     * and is the same object that onDestroy unregisters.
     */
    protected BroadcastReceiver actionReceiver = new ActivityActionReceiver(this);
    /**
     * Null until onCreate; the pause, resume, dialog and key methods all dereference it, so
     * calling any of them before onCreate throws NullPointerException.
     */
    private DialogManager dialogManager = null;
    private LocalBroadcastManager localBroadcastManager;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	state = ActivityState.CREATE;
		super.onCreate(savedInstanceState);
		
		// LocalBroadcastManager delivers only inside this process; sendLocalBroadcast posts
		// through the same instance.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LANGUAGE_CHANGED);
		filter.addAction(ACTION_LANGUAGE_CHANGED_NONEEDRESTAR);
		filter.addAction(ACTION_SKIN_CHANGED);
		filter.addAction(ACTION_NIGHT_MODE_TURN);
		// None of the receiver's own branches match this action, so it always ends up in
		// handleBroadcast.
		filter.addAction("com.jb.norrobex.ACTIVITY_MESSAGE");
		// Registration happens inside registerActions, so an override must add its actions to
		// filter and then call super; an override that skips super leaves the receiver
		// unregistered, and none of these actions arrive.
		registerActions(filter);
		
		dialogManager = ActivityRegistry.getInstance().getDialogManager(this);
	}

	/**
	 * 子类在该函数中定制需要处理的BroadCastReceiver，注册广播，再调用基类注册掌灯的广播
	 */
	protected void registerActions(IntentFilter filter)
	{
		localBroadcastManager.registerReceiver(actionReceiver, filter);
	}
	
	public final void sendLocalBroadcast(String action)
	{
		// The intent carries only the action and no extras; this activity's own receiver gets it
		// too when the action is in its filter.
		localBroadcastManager.sendBroadcast(new Intent(action));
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
		// Compares the locale copied at construction with the application's current one. When they
		// differ, it stores the new copy, then finishes and relaunches with the same intent. Both
		// calls go through this class's overrides, so the transitions apply when the flags allow.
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
	
	public ActivityState getActivitySate() {
		return state;
	}
	
    @Override
	protected void onDestroy() {
    	state = ActivityState.DESTROY;
    	// Unregistered before super.onDestroy, pairing the registration done in registerActions.
    	localBroadcastManager.unregisterReceiver(actionReceiver);
		super.onDestroy();
		if(registeredReceiver != null)
		{
			unregisterReceiver(registeredReceiver);
		}
	}

	@Override
	protected void onPause() {
		state = ActivityState.PAUSE;
		super.onPause();
		// Runs after super.onPause and passes this page's id along with deep data that itself
		// comes from the dialog manager.
		dialogManager.onPagePause(getFunid(), getUserDeepData());
		
		SessionTracker.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		state = ActivityState.RESTART;
		super.onRestart();
	}

	@Override
	protected void onResume() {
		state = ActivityState.RESUME;
		super.onResume();
		
		dialogManager.onResume();
        dialogManager.onPageResume(getFunid());
	}

	@Override
	protected void onStart() {
		state = ActivityState.START;
		// A language broadcast that arrived while not resumed set this flag. The check runs before
		// super.onStart, so a changed locale finishes and relaunches the activity before the rest
		// of the start work runs.
		if(localeChangePending)
		{
			localeChangePending = false;
			restartIfLocaleChanged();
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		state = ActivityState.STOP;
		super.onStop();
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}
	
	/*******统计描述及相关页面属性*********/
	public int getFunid()
	{
		// The base page id is 0; subclasses override it to give the id sent to the dialog manager
		// on pause and resume.
		return 0;
	}
	
	public String getUserDeepData()
	{
		return dialogManager.getUserDeepData();
	}
	
	/*******END统计描述及相关页面属性*********/
	
	/*******DialogHost实现*********/
	
	@Override
    public Activity getContextActivity(){
    	return this;
    };
    /**
     * Each DialogHost method from here to showExitTipDialog only forwards its arguments unchanged
     * to the dialog manager.
     */
    public void showTipDialog(int dialogType,View viewLayout,int titleId,int contentId,int ifauatributeId,int elseattributeId,String ifeventid,String elseeventid){
    	dialogManager.showTipDialog(dialogType,viewLayout, titleId, contentId, ifauatributeId, elseattributeId, ifeventid, elseeventid);
    }
    /*
	 * 支持调用方显示提示对话框，由调用方响应对话框点击事件。
	 */
    @Override
    public void showTipDialog(int dialogType,View viewLayout,int titleId,int contentId,int okId,int cancelId,String okevent,String cancelevent,boolean closeOnClick){
    	dialogManager.showTipDialog(dialogType,viewLayout, titleId, contentId, okId, cancelId, okevent, cancelevent,closeOnClick);
    }
    
    /*
     * 支持调用方显示提示对话框，由调用方响应对话框点击事件。
     */
    public void showTipDialog(DialogListener listener, int dialogType,View viewLayout,int titleId,int contentId,int okId,int cancelId,String okevent,String cancelevent)
    {
    	dialogManager.showTipDialog(listener, dialogType, viewLayout, titleId, contentId, okId, cancelId, okevent, cancelevent);
    }
    /*
     * 支持调用方显示提示对话框，由调用方响应对话框点击事件。
     */
    public void showTipDialog(DialogListener listener, int dialogType,View viewLayout,String title,String content,String okstr,String cancelstr, String okevent,String cancelevent){
    	dialogManager.showTipDialog(listener, dialogType, viewLayout, title, content, okstr, cancelstr, okevent, cancelevent);
    }
    public void showTipDialog(int dialogType,View viewLayout,String title,String content,String okstr,String cancelstr,String eventid,String cancelId){
    	dialogManager.showTipDialog(dialogType, viewLayout, title, content, okstr, cancelstr, eventid, cancelId);
    }
    
    public void showBookRewardDialog(int bookId,String articleId,String author,int bookno){
    	dialogManager.showBookRewardDialog(bookId,articleId,author,bookno);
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
    }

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
	
	/*******END DialogHost实现*********/
	
	/*******DialogManager事件转发*********/
	
    public void showSelectionDialog() {
    	dialogManager.showSelectionDialog();
	}
	
	public void showBindPhoneDialog() {
		dialogManager.showBindPhoneDialog();
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dlg = dialogManager.createDialog(id);
		// The dialog manager gets the first chance to build dialog id; the platform default runs
		// only when it returns null.
		return dlg == null ? super.onCreateDialog(id):dlg;
	}
    
	@Override
	public void onClick(DialogInterface dialog, int dialogId, int status, String value) {
		dialogManager.onClick(dialog, dialogId, status, value);
	}

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    	return dialogManager.onKey(dialog, keyCode, event);
    }
	
	@Override
    public void onCancel(DialogInterface arg0) {
    	dialogManager.onCancel(arg0);
    }
	
	public boolean onKeyUp(int keyCode, KeyEvent event){
		// A key-up that the dialog manager consumes returns true without reaching the default
		// handling.
		return dialogManager.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean isDialogShowing(int dialogType) {
		return dialogManager.isDialogShowing(dialogType);
	}
	
	@Override
	public Object getData(String key){
		// Returns null for every key unless a subclass overrides it to supply data.
		return null;
	}
	
	/*******END DialogManager事件转发*********/
	
	/* (non-Javadoc)
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
		// The transition is applied right after super.finish, as overridePendingTransition
		// requires; with the flag false, the default exit animation is used.
		if(finishActivityAnim){
			overridePendingTransition(R.anim.activity_finish_to_left, R.anim.activity_finish_from_right);
		}
	}

	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#startActivity(android.content.Intent)
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// The same rule applies to launches; restartIfLocaleChanged also goes through this method
		// and finish, so a language restart uses both transitions.
		if(startActivityAnim){
			overridePendingTransition(R.anim.activity_start_from_right, R.anim.activity_start_out_to_left);
		}
	}
	
}
