/*
 * Receives the QQ profile JSON requested by QqLoginHelper.fetchUserInfo. It saves the avatar URL
 * and starts the avatar download, then saves the nickname and gender. Errors and cancellation are
 * ignored.
 */
package com.jb.login;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import jb.activity.mbook.util.NightModeHelper;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoCallback implements IUiListener
{	
	private final Context context;
	private final LoadCallback callback;
	private final QqLoginHelper outer;
	
	QqUserInfoCallback(QqLoginHelper owner, Context context, LoadCallback cb)
	{
		outer = owner;
		this.context = context;
		callback = cb;
	}

	@Override
	public void onCancel() {}

	@Override
	public void onError(UiError error) {}

	@Override
	public void onComplete(Object response)
	{
		JSONObject jo;
        try
        {
            jo = new JSONObject(response.toString());
            boolean ok;
            // Prefers figureurl_qq_2 and falls back to figureurl_qq_1; if neither key exists,
            // getString throws and nothing after it runs.
            if(jo.has("figureurl_qq_2"))
            {
            	ok = NightModeHelper.saveAvatarUrl(context, jo.getString("figureurl_qq_2"));
            }
            else
            {
            	ok = NightModeHelper.saveAvatarUrl(context, jo.getString("figureurl_qq_1"));
            }
            	
            // The download starts only when both the URL and the avatar flag were saved, and it
            // reads the URL back from storage.
            if(ok && NightModeHelper.saveAvatarFlag(context, 1))
            {
            	BitmapLoadTask task = new BitmapLoadTask(outer, callback);
            	task.execute(new String[]{NightModeHelper.getAvatarUrl(context)});
            }

            if(jo.has("nickname"))
            {
            	NightModeHelper.saveNickname(context, jo.getString("nickname"));
            }
            
            if(jo.has("gender"))
            {
                // A gender of "男" is saved as 1; any other value is saved as 2.
                int gender = 1;
            	if(!"男".equals(jo.getString("gender")))
            	{
            		gender = 2;
            	}
            	NightModeHelper.saveGender(context, gender);
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
	}
}
