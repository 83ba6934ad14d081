package com.evrotia.sms;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.widget.Toast;

import com.chick.read.R;
import com.evrotia.sms.provider.SmsMessage;

import java.util.regex.Pattern;

//短信验证码管理类
public class SmsCodeManager
{
	public static boolean debugMode = false;
	/**
	 * Evaluated once when the class loads, so it stays null unless debugMode is already true at
	 * that moment.
	 */
	public static String testCode = debugMode ? "123456" : null;
	/**
	 * Written by SmsInboxHandler on each match; in debug mode, start replays these to a listener
	 * that does not observe.
	 */
	static String lastSender = "";
	static String lastBody = "";
	
	private static String filterSender = "";
	private static String filterRegex = "";
	private static SmsCodeManager instance = null;
	
	private HandlerThread observerThread = null;
	private SmsInboxHandler inboxHandler = null;
	private SmsContentObserver observer = null;
	
	SmsListener listener = null;
	Handler handler;
	
	public static SmsCodeManager getInstance()
	{
		if(instance == null)
		{
			instance = new SmsCodeManager();
		}
		return instance;
	}
	
	private void showToastAsync(final Context context, 
			final String sender, final String code)
	{
		handler.post(new SmsToastRunnable(this, context));
	}
	
	/**
	 * A non-empty regex must match the whole body and takes priority; the sender is compared only
	 * when the regex is empty. Example: regex "\\d{6}" passes body "123456" but not "Code 123456".
	 * A null body, or both filters empty, gives false.
	 */
	boolean matchesFilter(SmsMessage msg)
	{
		boolean passed = false;
						
		if(msg.body != null)
		{
			if(filterRegex.length() > 0)
			{
				Pattern pattern = Pattern.compile(filterRegex);
				passed = pattern.matcher(msg.body).matches();
			}
			else if(filterSender.length() > 0)
			{
				if(msg.sender.equals(filterSender))
				{
					passed = true;
				}
			}
		}
		
		return passed;
	}
	
	public void stop(Context ctx)
	{
		// Only a started observer is torn down; quitting the looper first stops SmsInboxHandler
		// from handling further change messages.
		if(observerThread != null)
		{
			observerThread.getLooper().quit();
			observerThread = null;
			inboxHandler = null;
			ctx.getContentResolver().unregisterContentObserver(observer);
			observer = null;
		}
	}
	
	//返回false表示他不会收到回调消息
	/**
	 * 
	 * @param sender    短信号码
	 * @param regex     短信内容的正则表达式
	 * @param listener  监听器
	 */
	public boolean start(Context ctx, String sender, String regex, 
			SmsListener listener)
	{
		boolean success = false;
		
		filterRegex	= regex;
		filterSender = sender;
		
		if(listener != null)
		{
			// A second start while an observer is running shows a toast and returns false, and the
			// running listener is kept.
			if(observerThread != null)
			{
				Toast.makeText(ctx, ctx.getString(R.string.sgl_opr_tip7),
					Toast.LENGTH_LONG).show();
			}
			else
			{
				this.listener = listener;
				if(debugMode && !listener.shouldObserve())
				{
					this.listener.onSmsReceived(lastSender, lastBody);
					
					success = true;
				}
				else
				{
					// A listener whose shouldObserve returns false still counts as success, but no
					// observer is created for it.
					if(listener.shouldObserve())
					{
						observerThread = new HandlerThread("SmsContentObserverHandler",
								Process.THREAD_PRIORITY_BACKGROUND);
						observerThread.start();
						inboxHandler = new SmsInboxHandler(this, observerThread.getLooper(), ctx);						
						observer = new SmsContentObserver(this, inboxHandler, ctx);
						Uri uri = Uri.parse("content://sms");
						// Passing true also reports changes under descendant URIs such as the
						// inbox.
						ctx.getContentResolver().registerContentObserver(uri, true, observer);
					}
					success = true;
				}
			}
		}
		return success;
	}
}
