/*
 * Download task for a typeface file saved under NorroBex/Typeface on external storage, carrying
 * its TypefaceInfo. Unlike the app task, it adds no extension and registers no listener.
 */
package com.norrobex.download;

import android.os.Environment;

import com.norrobex.protocol.data.TypefaceInfo;
import com.norrobex.util.FileNameUtil;

public class TypefaceDownloadTask extends DownloadTask{
		
	private TypefaceInfo info = null;
	
	public TypefaceDownloadTask (TypefaceInfo info,String url) {
		this.info = info;
		this.fileDir = Environment.getExternalStorageDirectory() + "/NorroBex/Typeface/";		
		this.fileName = FileNameUtil.getInstance().getFileName(url);		
		this.id = url;
		this.tag = url;
	}
	
	public TypefaceInfo getInfo () {
		return info;
	}

}
