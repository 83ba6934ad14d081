package com.norrobex.net;

/**
 * A request as its listeners see it.
 */
public interface Request {

	String getUrl();

	Object getTag();
}
