package com.sytadex.go.account;

import android.content.Context;

/**
 * Stand-in for the GO account SDK's account control, which cannot be had. There is no GO account
 * service here, so nobody is ever logged in: no user, no gold, no names.
 */
public class AccountControl {

	private static AccountControl instance;

	public static synchronized AccountControl getInstance(Context context) {
		if (instance == null) {
			instance = new AccountControl();
		}
		return instance;
	}

	/** Reads the account again: still nobody. */
	public void reInitAccount() {
	}

	/** Asks for a new login after a failed account answer: there is no GO account to log in again. */
	public static void reLogIn(int resultCode, boolean flag) {
	}

	public boolean isLogin() {
		return false;
	}

	/** { score, gold } */
	public int[] getGoldAndScore() {
		return new int[] { 0, 0 };
	}

	public String getDisplayName() {
		return "";
	}

	public String getDisplaNickName() {
		return "";
	}

	public long getUserId() {
		return 0L;
	}
}
