package com.norrobex.account;

/**
 * 账户监听：账户信息变化和要提示的消息
 */
public interface MenuViewListener {
	/** 提示消息（字符串资源id） */
	public void onToastMSG(int msgId);

	/** 账户信息变化，null为已退出 */
	public void onInfoChange(Object info);
}
