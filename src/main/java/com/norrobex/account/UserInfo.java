/*
 * Plain data holder with public mutable fields. Only balance has a getter, and every field starts
 * at zero or empty.
 */
package com.norrobex.account;

/**
 * GO账户信息：用户id、GO id、昵称和金币（由账户同步填入），以及读取它的界面用到的名字、GO币和余额。
 */
public class UserInfo {
	public long userId;
	public String goId = "";
	public String nickName = "";
	public int gold;
	public String userName = "";
	public int goCoin;
	public int balance;

	public int getBalance() {
		return balance;
	}
}
