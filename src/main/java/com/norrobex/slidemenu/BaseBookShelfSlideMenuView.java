/*
 * Gives the shelf a menu with every call except notifyDataChanged already filled in. Most calls
 * are empty, and several forward to another name, such as applyHeadDrawable to setPointDrawable
 * and setPointVisible to setMenuShowing, so a subclass may override either name. refreshMenu
 * reaches notifyMenuChanged by way of onItemsChanged. The skin background goes straight to the
 * FrameLayout.
 */
package com.norrobex.slidemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bookshelf's side menu, as its holder (the shelf page) drives it. The standard menu overrides
 * the calls under their own names; the GO menu overrides the names the calls forward to here
 * (setPointDrawable, loadHeadItem, updateHeadItem, setMenuShowing, onItemsChanged).
 */
public abstract class BaseBookShelfSlideMenuView extends FrameLayout {

	public BaseBookShelfSlideMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The menu's rows changed (a click or a new list): tell whoever shows the menu's point. */
	public void onItemsChanged() {
		notifyMenuChanged();
	}

	/** Tells the shelf whether the menu has something new. */
	public void notifyMenuChanged() {
	}

	/** The red point drawable of the menu's rows. */
	public void applyHeadDrawable(Drawable drawable) {
		setPointDrawable(drawable);
	}

	public void setPointDrawable(Drawable drawable) {
	}

	/** The icon of the setting entry's point. */
	public void setPointIcon(Drawable drawable) {
	}

	/** The background of the menu, in the current skin. */
	public void applySkinDrawables(Drawable drawable) {
		setBackgroundDrawable(drawable);
	}

	/** Shows or hides the point of the menu (a new version, ...). */
	public void setPointVisible(boolean visible) {
		setMenuShowing(visible);
	}

	public void setMenuShowing(boolean show) {
	}

	/** Loads the free-app strip at the head of the list. */
	public void refreshMenuData() {
		loadHeadItem();
	}

	public void loadHeadItem() {
	}

	/** The shelf came back to the front: the head item shows the downloads' progress again. */
	public void onResume() {
		// Forwards to updateHeadItem, which does nothing unless a subclass overrides it.
		updateHeadItem();
	}

	public void updateHeadItem() {
	}

	public void refreshMenu() {
		onItemsChanged();
	}

	public void refreshNoteCount() {
	}

	/**
	 * The one call every menu must write itself.
	 */
	public abstract void notifyDataChanged();
}
