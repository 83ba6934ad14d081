/*
 * Passes touch gestures on the page to the renderer: taps and long presses carry their position,
 * and horizontal flings turn a page.
 */
package com.jb.render;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps, flings and long presses on the page.
 */
class PageGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final PageRenderer renderer;

	PageGestureListener(PageRenderer renderer)
	{
		this.renderer = renderer;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Claiming the down event lets the detector see the rest of the gesture.
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		renderer.onTap(e.getX(), e.getY());
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Only mostly horizontal flings count; a leftward fling turns forward, and a vertical one
		// returns false.
		if(Math.abs(velocityX) > Math.abs(velocityY))
		{
			renderer.turn(velocityX < 0 ? 1 : -1);
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		renderer.onLongPress(e.getX(), e.getY());
	}
}
