package com.norrobex;

/**
 * 服务器下发的开关。
 */
public class SwitchConfig {
	/** 免费送谷粒：0 开，其他关 */
	private int freeGuliSwitch = 1;
	/** 侧栏模式：0 为精简 */
	private int mode = 1;
	/** 免费领取：1 为已领过 */
	private int freeGetFlag = 0;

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
