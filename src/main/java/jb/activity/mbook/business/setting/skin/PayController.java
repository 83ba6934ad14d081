/*
 * Reads the name, preview URL and download URL from the same JSON object that SkinItem reads its
 * id, file name and MD5 from, so one server entry makes one object. Every field is set once in the
 * constructor.
 */
package jb.activity.mbook.business.setting.skin;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

/**
 * A skin of the picker's grid: the package facts of SkinItem plus what the grid shows (name,
 * preview) and where the package is downloaded from. A skin that costs is downloaded like any
 * other; the server answers it unpaid.
 */
public class PayController extends SkinItem {
	private String name;
	private String iconUrl;
	private String downloadUrl;

	public PayController(JSONObject json) {
		super(json);
		name = JsonUtil.getString("name", json);
		iconUrl = JsonUtil.getString("iconUrl", json);
		downloadUrl = JsonUtil.getString("downloadUrl", json);
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/** The package's MD5, as the file check names it. */
	public String getChecksum() {
		return getMd5();
	}
}
