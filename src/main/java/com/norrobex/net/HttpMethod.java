/*
 * The two request methods, GET and POST, as an enum.
 */
package com.norrobex.net;

/**
 * HTTP 请求方法.
 */
public enum HttpMethod {
	GET,
	POST
}
