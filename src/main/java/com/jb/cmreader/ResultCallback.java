/*
 * Receives the outcome of one SDK request, as CallbackHandler reports it.
 */
package com.jb.cmreader;

public interface ResultCallback {

	public void onSuccess(int resultCode, int requestCode, Object result,
			Object extra);

	public void onFailure(int resultCode, int requestCode, Object extra);
}
