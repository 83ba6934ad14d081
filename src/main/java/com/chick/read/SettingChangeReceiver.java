/*
 * Turns the settings screen's request broadcasts into state changes and then broadcasts the
 * matching "changed" notice to all screens. For each language request it saves and applies the
 * language first, so that screens woken by ACTION_LANGUAGE_CHANGED already read the new locale.
 * The skin request loads the skin before ACTION_SKIN_CHANGED goes out. The night mode request is
 * only relayed. Any other action does nothing.
 */
package com.chick.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norrobex.BaseActivity;

import jb.activity.mbook.business.setting.skin.SkinManager;

/**
 * 接收设置界面的切换请求（语言、皮肤、夜间模式），应用后向所有界面发出对应的变更通知。
 */
class SettingChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
		if (BaseActivity.ACTION_LANGUAGE_CHANGED_TOCN.equals(action)) {
			// setLanguage needs the application's onCreate to have run, because it goes through
			// its instance.
			NorroBexApplication.setLanguage("zh_CN");
			manager.sendBroadcast(new Intent(BaseActivity.ACTION_LANGUAGE_CHANGED));
		} else if (BaseActivity.ACTION_LANGUAGE_CHANGED_TOTW.equals(action)) {
			NorroBexApplication.setLanguage("zh_TW");
			manager.sendBroadcast(new Intent(BaseActivity.ACTION_LANGUAGE_CHANGED));
		} else if (BaseActivity.ACTION_LANGUAGE_CHANGED_TOFL.equals(action)) {
			// An empty language means follow the system again.
			NorroBexApplication.setLanguage("");
			manager.sendBroadcast(new Intent(BaseActivity.ACTION_LANGUAGE_CHANGED));
		} else if (BaseActivity.ACTION_SKIN_CHANGTO_NEW.equals(action)) {
			// 新皮肤的编号已由皮肤设置存好，这里载入后通知界面换肤
			SkinManager.loadSkin(context.getResources(), NorroBexApplication.getSkinID());
			manager.sendBroadcast(new Intent(BaseActivity.ACTION_SKIN_CHANGED));
		} else if (BaseActivity.ACTION_NIGHT_MODE_CHANGED.equals(action)) {
			// 夜间模式的开关已由发出者存好
			manager.sendBroadcast(new Intent(BaseActivity.ACTION_NIGHT_MODE_TURN));
		}
	}
}
