/*
 * Only onComplete acts: when the controller has a renderer, it turns by +1 while auto-read runs
 * forward and by -1 otherwise. Every other callback is empty.
 */
package com.jb.controller;

import com.jb.autoread.AutoReadListener;
import com.jb.autoread.AutoReadManager;

/**
 * Turns the page each time auto-read completes a round, forward or back as it is set.
 */
class AutoReadTurner implements AutoReadListener
{
	final ReadController controller;

	AutoReadTurner(ReadController controller)
	{
		this.controller = controller;
	}

	public void onReset()
	{
	}

	public void onTick(int level)
	{
	}

	public void onPause()
	{
	}

	public void onStepChanged(boolean f)
	{
	}

	public void onStop()
	{
	}

	public void onComplete()
	{
		if(null != controller.renderer)
			controller.renderer.turn(AutoReadManager.getInstance().isForward() ? 1 : -1);
	}
}
