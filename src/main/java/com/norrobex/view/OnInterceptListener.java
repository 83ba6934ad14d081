/*
 * Single callback answering, from float coordinates and int deltas, whether interception is
 * allowed.
 */
package com.norrobex.view;

public abstract interface OnInterceptListener
{
    public abstract boolean canbeIntercept(float x, float y, int dx, int dy);
}
