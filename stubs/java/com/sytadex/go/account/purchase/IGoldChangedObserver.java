package com.sytadex.go.account.purchase;

/**
 * Stand-in for the GO account SDK's listener of the user's gold changing.
 */
public interface IGoldChangedObserver {
	public void onGoldChanged();
}
