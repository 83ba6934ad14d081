/*
 * Singleton wrapper around the Tencent QQ SDK for login, the user profile and the avatar. init
 * must run before login or loginSilently, which use tencent without a null check. Both login
 * methods store the DialogHost and redirect URL so that onComplete can open the redirect when
 * login finishes. fetchUserInfo hands the profile response to QqUserInfoCallback. loadAvatar
 * serves the cached avatar or downloads it through BitmapLoadTask.
 */
package com.jb.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.norrobex.AppConfig;
import com.norrobex.DialogHost;
import com.norrobex.util.ImageLoader;
import com.norrobex.protocol.ProtocolHelper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import jb.activity.mbook.util.NightModeHelper;

import java.net.URLDecoder;

public class QqLoginHelper implements IUiListener
{
	private static QqLoginHelper instance;
	private Tencent tencent;
	
	private DialogHost loginSource;
	private String redirectUrl;
	
	public static QqLoginHelper getInstance()
	{
		if(instance == null)
		{
			instance = new QqLoginHelper();
		}
		return instance;
	}

	@Override
	public void onCancel() {
	}

	public void requestUserInfo(Activity activity, IUiListener cb)
	{
		if(tencent != null)
		{
			tencent.a(activity, "get_simple_userinfo", cb);
		}
	}
	
	public void init(Context context)
	{
		try
		{
			// Repeated calls keep the first instance; if creation throws, tencent stays null and
			// the null-guarded methods do nothing.
			if(tencent == null)
			{
				tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
			}
		}
		catch(Exception e) {}
	}
	
	public void fetchUserInfo(Context ctx, LoadCallback cb)
	{
		if(tencent != null && tencent.a())
		{
			UserInfo info = new UserInfo(ctx, tencent.getQQToken());
	    	
	    	info.a(new QqUserInfoCallback(this, ctx, cb));
		}
	}
    
    public void login(DialogHost activity, Bundle bundle, String redirect)
    {
    	loginSource = activity;
    	redirectUrl = redirect;
    	tencent.a(activity.getContextActivity(), bundle, this);
    }

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onComplete(Object response) {
		// Nothing opens unless a host and a non-empty redirect were stored by a login call.
		if(loginSource != null && redirectUrl != null && redirectUrl.length() > 0)
		{
			// Decoded with the platform default charset before it is opened.
			redirectUrl = URLDecoder.decode(redirectUrl);
			ProtocolHelper.openUrl(loginSource, null, redirectUrl, 0);
		}
	}

    public void loadAvatar(Context ctx, LoadCallback cb)
    {
		Bitmap bitmap = ImageLoader.getInstance().getBitmap(AppConfig.imageCacheDir, 
				NightModeHelper.getAvatarUrl(ctx));
		// On a cache miss, the download runs asynchronously and cb fires later on the main thread;
		// on a hit, cb is called synchronously.
		if(bitmap == null)
		{
			BitmapLoadTask task = new BitmapLoadTask(this, cb);
			task.execute(new String[]{NightModeHelper.getAvatarUrl(ctx)});
		}
		else
		{
			if(cb != null)
			{
				cb.onSuccess(bitmap);
			}
		}
    }

	public void loginSilently(DialogHost dashboard,
			Bundle bundle, String redirectUrl2)
	{
    	loginSource = dashboard;
    	redirectUrl = redirectUrl2;
    	tencent.b(dashboard.getContextActivity(), bundle, this);
	}
}
