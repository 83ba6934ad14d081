/*
 * Abstract view type that the auto-read manager holds and drives. Every hook has an empty default
 * body, so a subclass overrides only what it draws, and calls to the other hooks do nothing.
 */
package com.jb.autoread;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class AutoReadBar extends View {

	public AutoReadBar(Context context) {
		super(context);
	}

	public AutoReadBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoReadBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public void showPauseIcon() {
	}

	public void setTrackColor(int trackColor) {
	}

	public void setHighlightColors(int filledColor, int borderColor) {
	}

	public void setPosition(AutoReadPosition position) {
	}

	public void setStrokeWidth(int strokeWidth) {
	}

	public void setProgress(int progress) {
	}

	public void setSize(int size) {
	}


}
