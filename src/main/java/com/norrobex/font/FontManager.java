package com.norrobex.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import com.norrobex.config.ConfigManager;
import com.norrobex.protocol.data.TypefaceInfo;
import com.jb.render.PageRenderer;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读字体管理：默认字体与已下载到字体目录的字体
 */
public class FontManager {
	private static FontManager instance = null;

	private Context context = null;
	private Typeface typeface = Typeface.DEFAULT;
	private List typefaceList = new ArrayList();
	private HashMap typefaceFiles = new HashMap();
	private ReadStateListener readStateListener = null;

	private FontManager() {
	}

	public static synchronized FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		init();
	}

	/**
	 * Lists the font files in the typeface folder (where TypefaceDownloadTask saves them) and
	 * restores the one chosen last time, by its file name; none saved is the default font.
	 */
	public void init() {
		typefaceList.clear();
		typefaceFiles.clear();
		String chosen = ConfigManager.getInstance().getString("TypefaceName", "");
		int index = -1;
		File[] files = new File(getTypefaceDir()).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (!files[i].isFile()) {
					continue;
				}
				try {
					JSONObject json = new JSONObject();
					json.put("name", files[i].getName());
					json.put("url", files[i].getName());
					TypefaceInfo info = new TypefaceInfo(json);
					typefaceList.add(info);
					typefaceFiles.put(info, files[i]);
					if (files[i].getName().equals(chosen)) {
						index = typefaceList.size() - 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		typeface = Typeface.DEFAULT;
		if (index >= 0 && index < typefaceList.size()) {
			loadTypeface((TypefaceInfo) typefaceList.get(index));
		}
	}

	private String getTypefaceDir() {
		return Environment.getExternalStorageDirectory() + "/NorroBex/Typeface/";
	}

	private boolean loadTypeface(TypefaceInfo info) {
		File file = (File) typefaceFiles.get(info);
		if (file == null || !file.exists()) {
			return false;
		}
		try {
			typeface = Typeface.createFromFile(file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setReadStateListener(ReadStateListener listener) {
		this.readStateListener = listener;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public List getTypefaceList() {
		return typefaceList;
	}

	/**
	 * null selects the default font. The choice is saved and the current page drawn again.
	 */
	public void selectTypeface(TypefaceInfo info, ReadStateListener listener) {
		if (listener != null) {
			listener.onLoadStarted();
		}
		String name = "";
		if (info != null && loadTypeface(info)) {
			name = ((File) typefaceFiles.get(info)).getName();
		} else {
			typeface = Typeface.DEFAULT;
		}
		ConfigManager.getInstance().putString("TypefaceName", name);
		PageRenderer renderer = PageRenderer.getCurrent();
		if (renderer != null) {
			renderer.rerender();
		}
		if (listener != null) {
			listener.onLoadFinished();
		}
	}
}
