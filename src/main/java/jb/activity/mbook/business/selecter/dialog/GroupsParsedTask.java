/*
 * Turns the raw reply to the selection-groups request into SelectionGroup objects on the UI thread
 * and hands them to the dialog. If that fails, it shows the network error tip instead.
 */
package jb.activity.mbook.business.selecter.dialog;

import com.chick.read.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 在界面线程解析筛选条件并显示；content 为空或解析不了时提示网络异常。
 */
class GroupsParsedTask implements Runnable {
	final SelectionDialog dialog;
	private final String content;

	GroupsParsedTask(SelectionDialog dialog, String content) {
		this.dialog = dialog;
		this.content = content;
	}

	@Override
	public void run() {
		if (content == null) {
			dialog.showTip(R.string.net_error_tip);
			return;
		}
		try {
			JSONArray array = new JSONObject(content).getJSONArray("groups");
			// The whole list is built before showGroups is called, so one bad group shows only the
			// tip and no groups. An empty "groups" array shows an empty dialog with the tip
			// hidden.
			List<SelectionGroup> list = new ArrayList<SelectionGroup>();
			for (int i = 0; i < array.length(); i++) {
				list.add(new SelectionGroup(array.getJSONObject(i)));
			}
			dialog.showGroups(list);
		} catch (JSONException e) {
			dialog.showTip(R.string.net_error_tip);
		}
	}
}
