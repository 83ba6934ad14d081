package com.norrobex.startpage;

/**
 * What the start page and the guide ask of the start screen.
 */
public interface StartCallback {

	/** Go on to the main screen (skip, enter). */
	void next();

	/** Go on to the main screen and open this link there. */
	void goInto(String href);
}
