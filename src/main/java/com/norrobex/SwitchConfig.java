/*
 * Holds three server switches with defaults of free guli off, non-compact mode and not yet
 * claimed. The JSON constructor overrides only the keys it finds.
 */
package com.norrobex;

import org.json.JSONObject;

/**
 * 服务器下发的开关（见 JsonConfigParser）。
 */
public class SwitchConfig {
	/** 免费送谷粒：0 开，其他关 */
	private int freeGuliSwitch = 1;
	/** 侧栏模式：0 为精简 */
	private int mode = 1;
	/** 免费领取：1 为已领过 */
	private int freeGetFlag = 0;

	public SwitchConfig() {
	}

	public SwitchConfig(JSONObject json) {
		// optInt keeps the current default when the key is missing or not a number.
		freeGuliSwitch = json.optInt("freeguli", freeGuliSwitch);
		mode = json.optInt("mode", mode);
		freeGetFlag = json.optInt("freeget", freeGetFlag);
	}

	public int getFreeGuliSwitch() {
		return freeGuliSwitch;
	}

	public int getMode() {
		return mode;
	}

	public int getFreeGetFlag() {
		return freeGetFlag;
	}
}
