/*
 * Posted to the loader's handler so that onNetError runs on the handler's thread after a failed
 * request.
 */
package jb.activity.mbook.business.selecter.result;

class NetErrorRunnable implements Runnable {
	final SelectionResultLoader presenter;

	NetErrorRunnable(SelectionResultLoader presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.onNetError();
	}
}
