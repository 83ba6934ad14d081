/*
 * Posted by MsgListLoader after a failed request so that onLoadFailed runs through the loader's
 * handler.
 */
package com.norrobex.msgcenter;

class LoadFailRunnable implements Runnable {

	final MsgListLoader loader;

	LoadFailRunnable(MsgListLoader loader){
		this.loader = loader;
	}

	public void run() {
		loader.onLoadFailed();
	}
}
