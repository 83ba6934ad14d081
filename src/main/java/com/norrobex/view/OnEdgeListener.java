/*
 * Callback interface with one method receiving an int edge value.
 */
package com.norrobex.view;

public abstract interface OnEdgeListener
{
    public abstract void onEdgeNotify(int edge);
}
