/*
 * Keeps one shared list of four day themes and a separate night theme, and resolves the page theme
 * from ThemeConfig.themeId and AppConfig.skinId on every call. The saved choice is loaded into
 * ThemeConfig once preferences are available. applyTheme writes the choice back and redraws the
 * registered page view.
 */
package com.jb.render;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jb.reader.config.ThemeConfig;
import com.jb.reader.theme.ThemeInfo;
import com.norrobex.AppConfig;

import java.util.ArrayList;

/**
 * The page themes the reader offers, and the chosen one (kept in the "reader" preferences). In
 * night mode (AppConfig.skinId 1) pages use the night theme whatever was chosen.
 */
public class ThemeLoader
{
	private static ThemeLoader instance = null;

	public ArrayList<ThemeInfo> themes = new ArrayList<ThemeInfo>();
	/**
	 * Id 0 is not in themes, so this theme is only returned through night mode.
	 */
	private ThemeInfo nightTheme = new ThemeInfo(0, "夜间", 0xff1c1c1e, 0xff7f8288, 0xff3d7fa6, true);
	private SharedPreferences prefs = null;
	// the view pages are drawn on, redrawn when the theme changes
	private View pageView = null;

	private ThemeLoader()
	{
		themes.add(new ThemeInfo(1, "羊皮纸", 0xfff5efdc, 0xff3b3222, 0xff1daec7, false));
		themes.add(new ThemeInfo(2, "白纸", 0xffffffff, 0xff333333, 0xff1daec7, false));
		themes.add(new ThemeInfo(3, "护眼绿", 0xffcfe8d0, 0xff24382a, 0xff2e8b57, false));
		themes.add(new ThemeInfo(4, "淡蓝", 0xffdce7f2, 0xff22303e, 0xff3a78b5, false));
	}

	// the chosen theme is read the first time an activity asks
	public static synchronized ThemeLoader getInstance(Activity activity)
	{
		if(null == instance)
			instance = new ThemeLoader();
		// The first call that passes an activity opens the preferences; until then themeId keeps
		// its default and applyTheme saves nothing.
		if(null == instance.prefs && null != activity)
		{
			instance.prefs = activity.getSharedPreferences("reader", Context.MODE_PRIVATE);
			ThemeConfig.themeId = instance.prefs.getInt("theme_id", ThemeConfig.themeId);
		}
		return instance;
	}

	public void setPageView(View view)
	{
		pageView = view;
	}

	// the theme pages are drawn with now
	public ThemeInfo getTheme()
	{
		if(1 == AppConfig.skinId)
			return nightTheme;
		for(int i = 0; i < themes.size(); i++)
		{
			if(themes.get(i).id == ThemeConfig.themeId)
				return themes.get(i);
		}
		// An unknown id falls back to the first theme.
		return themes.get(0);
	}

	public void applyTheme(ThemeInfo theme)
	{
		if(null == theme)
			return;
		ThemeConfig.themeId = theme.id;
		// commit writes synchronously, and postInvalidate lets this be called off the UI thread.
		if(null != prefs)
			prefs.edit().putInt("theme_id", theme.id).commit();
		if(null != pageView)
			pageView.postInvalidate();
	}
}
