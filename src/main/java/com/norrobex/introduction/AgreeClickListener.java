/*
 * Adds nothing to ApplaudClickListener; it only passes the reply screen on as the owner.
 */
package com.norrobex.introduction;

/**
 * The reply screen's agree button: ApplaudClickListener (optimistic count, then request 4574).
 */
class AgreeClickListener extends ApplaudClickListener {

	AgreeClickListener(CommentReplyActivity owner) {
		super(owner);
	}
}
