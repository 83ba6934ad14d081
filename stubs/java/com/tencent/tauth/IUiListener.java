/*
 * Stubbed calls only invoke onCancel.
 */
package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's result listener (com.tencent.tauth.IUiListener), which cannot
 * be had. A QQ call answers through one of these three.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
