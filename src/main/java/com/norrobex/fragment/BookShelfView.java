/*
 * Slides the shelf content sideways with a view animation to reveal the side menu underneath. It
 * tracks whether the menu is open and when the slide ends, using clock time rather than animation
 * callbacks. A BackPressHandler can veto opening. active only records whether the main screen has
 * the panel engaged, and deactivate also closes the menu.
 */
package com.norrobex.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.chick.read.R;
import com.norrobex.view.SwitcherImageView;
import com.evrotia.core.panel.BackPressHandler;
import com.evrotia.core.panel.ThemeConfig;

/**
 * The shelf page (layout mb_book_shelf_fragment): the side menu lies under the shelf, and opening
 * the panel slides the shelf aside to show it. The panel is active while the shelf takes part in
 * the main screen's swipes and key presses; the main screen deactivates it on the first Back.
 */
public class BookShelfView extends FrameLayout implements ThemeConfig {

	/** Slide time of the shelf, ms. */
	private static final int SLIDE_TIME = 250;

	private BackPressHandler handler;
	private boolean open;
	private boolean active = true;
	/**
	 * Clock time in ms when the current slide ends. isSliding compares the current time against
	 * it.
	 */
	private long slideEnd;

	public BookShelfView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(BackPressHandler handler) {
		this.handler = handler;
	}

	public boolean isOpen() {
		return open;
	}

	/** Opens the menu, unless the main screen is busy with a touch of its own. */
	public void open() {
		// A second open is ignored, as is any open while the handler says it cannot intercept.
		// With no handler, opening is always allowed.
		if (open || (handler != null && !handler.canbeIntercept())) {
			return;
		}
		open = true;
		View menu = findViewById(R.id.shelf_slidemenu);
		menu.setVisibility(VISIBLE);
		// The content moves by the menu's width; a 600 px menu gives translationX 600. A menu not
		// yet laid out has width 0, and then the content does not move.
		slide(menu.getWidth());
	}

	public void close() {
		if (!open) {
			return;
		}
		open = false;
		slide(0);
	}

	public boolean isActive() {
		return active;
	}

	public void deactivate() {
		active = false;
		close();
	}

	public void activate() {
		active = true;
	}

	/** While the shelf slides, the page takes no other action. */
	public boolean isSliding() {
		return System.currentTimeMillis() < slideEnd;
	}

	private void slide(float x) {
		slideEnd = System.currentTimeMillis() + SLIDE_TIME;
		findViewById(R.id.shelf_content).animate().translationX(x).setDuration(SLIDE_TIME);
	}

	/** The activity leaves the front: the banner stops turning until the shelf shows again. */
	public void pause() {
		// The banner image may be absent, so a failed lookup is skipped.
		View banner = findViewById(R.id.bookshelf_banner_img);
		if (banner != null) {
			((SwitcherImageView) banner).setPlaying(false);
		}
	}
}
