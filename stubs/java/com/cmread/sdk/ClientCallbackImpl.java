package com.cmread.sdk;

import java.util.HashMap;

/**
 * Stand-in for the CMRead SDK's page callback: the app extends it to hear what the order and bind
 * pages did (see CMRead.addJavascriptInterface).
 */
public class ClientCallbackImpl {

	/** What a page reports. */
	public enum JSActions {
		bindMsisdn, unbindMsisdn, subscribeContent
	}

	public String onCallBack(JSActions jsAction, HashMap returnValue) {
		return "";
	}
}
