/*
 * Receives messages on the looper of the thread that created it. It turns negative codes into
 * listener callbacks or bar changes, and non-negative codes into progress ticks. Each code is
 * tested independently rather than in an else chain, so one message can fire several branches.
 */
package com.jb.autoread;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AutoReadHandler extends Handler {
	final AutoReadManager manager;

	AutoReadHandler(AutoReadManager manager) {
		super();
		this.manager = manager;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// startTimer sends arg1 -10000 and leaves what at 0, so onStepChanged gets true on a fresh
		// start (arg2 0). The same message also fires onReset and, since state is already AUTO, a
		// 0 tick below.
		if (manager.listener != null && (msg.arg1 == -10000 || msg.what == -10000)) {
			manager.listener.onStepChanged(msg.arg2 == 0);
		}
		if (manager.listener != null && msg.what == -10001) {
			manager.listener.onPause();
		}
		if (manager.listener != null && msg.what == -10002) {
			manager.listener.onStop();
		}
		if (manager.bar != null && msg.what == -10003) {
			manager.bar.setVisibility(View.GONE);
		}
		if (manager.bar != null && msg.what == -10005) {
			manager.bar.setVisibility(View.VISIBLE);
		}
		if (manager.bar != null && msg.what == -10004) {
			manager.bar.showPauseIcon();
		}
		if (msg.what == 0 && manager.listener != null) {
			manager.listener.onReset();
		}
		// Non-negative codes are levels; they reach the bar and listener only while the state is
		// AUTO, so ticks that arrive after a pause or stop are dropped.
		if (manager.listener != null && manager.state == AutoReadState.AUTO && msg.what >= 0) {
			manager.pushProgress(msg.what);
			manager.listener.onTick(msg.what);
		}			
		// 100 is the last level sent before the timer task wraps, so onComplete follows that final
		// tick.
		if (msg.what == 100 && manager.listener != null) {
			manager.listener.onComplete();
		}
	}	
}
