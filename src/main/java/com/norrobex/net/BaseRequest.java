/*
 * Holds the last reply's HTTP status and failure text for subclasses to set; only the error is
 * readable from outside.
 */
package com.norrobex.net;

/**
 * Base of every request: keeps the error of the last send.
 */
public abstract class BaseRequest implements Request {

	/** HTTP status of the reply, 0 before one arrived. */
	protected int responseCode;
	/** Why the request failed, null when it did not. */
	protected String error;

	public String getError() {
		return error;
	}
}
