package com.norrobex.net;

/**
 * A request, the type some listeners give their request parameter.
 */
public interface Request {
}
