/*
 * AsyncTask that downloads an image URL on a background thread, saves it to the image cache
 * directory, and hands either the Bitmap or a LoadError to a LoadCallback on the main thread.
 * loadBitmap returns Object so one result can carry both outcomes, and onPostExecute splits them
 * by type.
 */
package com.jb.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.norrobex.AppConfig;
import com.norrobex.util.ImageLoader;
import com.norrobex.net.DeviceUtil;
import com.norrobex.net.RequestManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoadTask extends AsyncTask
{
	private LoadCallback callback;
	final QqLoginHelper owner;
	
	public BitmapLoadTask(QqLoginHelper owner, LoadCallback cb)
	{
		super();
		this.owner = owner;
		callback = cb;
	}
	
	protected Object loadBitmap(String ...parms)
	{
		// A network type of -1 fails at once with ERROR_NONET, without opening a connection.
		if(DeviceUtil.getNetworkType(
				RequestManager.getInstance().getContext()) == -1)
		{
			return LoadError.ERROR_NONET;
		}
		Bitmap btp = null;
        try
        {
	    	HttpURLConnection conn = (HttpURLConnection) new URL(parms[0])
	    			.openConnection();
	        conn.setDoInput(true);
	        conn.connect();
	        InputStream is = conn.getInputStream();
	        // A null from decodeStream is not a LoadError, so it reaches onSuccess.
	        btp = BitmapFactory.decodeStream(is);
	        is.close();
	        ImageLoader.saveBitmap(AppConfig.imageCacheDir, parms[0], btp);
        	return btp;
        } catch (IOException e)
        {
        	e.printStackTrace();
        }
        return LoadError.ERROR_IO;
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// Only the first URL in params is read.
		return loadBitmap((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		if((result instanceof LoadError))
		{
			if(callback != null)
			{
				callback.onError((LoadError) result);
			}
		}
		else
		{
			if(callback != null)
			{
				callback.onSuccess(result);
			}
		}
	}
}
