package com.norrobex.net;

import java.util.concurrent.ThreadFactory;

/**
 * Worker threads of the RequestManager; daemons, so they never keep the process alive.
 */
class RequestThreadFactory implements ThreadFactory {

	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "request");
		thread.setDaemon(true);
		return thread;
	}
}
