/*
 * Callbacks that the auto-read handler invokes on its looper thread as the timer and the manager
 * change state.
 */
package com.jb.autoread;

public interface AutoReadListener {
	public void onReset();
	public void onTick(int level);
	public void onPause();
	public void onStepChanged(boolean f);
	public void onStop();
	public void onComplete();	
}
