/*
 * Turns a tap in the language list into a local broadcast action and a statistics event, then
 * closes the screen.
 */
package jb.activity.mbook.business.setting.language;

import android.view.View;
import android.widget.AdapterView;

import com.norrobex.statistics.StatisticsManager;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	
	final LanguageSettingActivity activity;

	LanguageItemClickListener(LanguageSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 is the adapter's fixed leading row and row 1 is the first locale name. Every row
		// from 2 on sends the same third action, whichever name it shows.
		if(position == 0)
		{
			activity.sendLocalBroadcast("jb.activity.mbook.action.LANGUAGE_CHANGED_TOFL");
			StatisticsManager.logEvent("about_changelanguage_system");
		}
		else if(position == 1)
		{
			activity.sendLocalBroadcast("jb.activity.mbook.action.LANGUAGE_CHANGED_TOCN");
			StatisticsManager.logEvent("about_changelanguage_zh");
		}
		else
		{
			activity.sendLocalBroadcast("jb.activity.mbook.action.LANGUAGE_CHANGED_TOTW");
			StatisticsManager.logEvent("about_changelanguage_tw");
		}
		// Runs after every branch, so any tap closes the screen.
		activity.finish();
	}

}
