/*
 * Replaces the activity's skinList with one PayController per element of the response's JSON
 * array, then gives the list to the adapter, refreshes it and re-marks the current skin. If the
 * content is not a JSON array, the old list stays. A bad element leaves only the entries before
 * it. The adapter is refreshed in every case.
 */
package jb.activity.mbook.business.setting.skin;

import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONArray;
import org.json.JSONException;

//解析皮肤包列表
class SkinListParser implements Runnable {
	final SkinSettingActivity activity;
	private final ProtocolResponse response;

	SkinListParser(SkinSettingActivity activity, ProtocolResponse response) {
		this.activity = activity;
		this.response = response;
	}

	@Override
	public void run() {
		CommentResponse resp = (CommentResponse) this.response;
		try {
			JSONArray obj = new JSONArray(resp.getContent());
			int i = 0;
			activity.skinList.clear();
			while (i < obj.length()) {
				activity.skinList.add(new PayController(obj.getJSONObject(i)));
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.adapter.setSkins(activity.skinList);
		activity.adapter.notifyDataSetChanged();
		activity.updateCurrentSkinMark();
	}
}
