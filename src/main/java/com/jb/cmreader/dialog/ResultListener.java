/*
 * Receives the final outcome of a recharge or order flow, with the caller's extra object passed
 * back.
 */
package com.jb.cmreader.dialog;

public interface ResultListener {

	public void onResult(boolean succeeded, String message, Object extra);

}
