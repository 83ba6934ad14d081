package com.norrobex.view;

public abstract interface OnScrollPositionListener
{
    /**
     * Reports new and old scroll offsets with the maximum scroll range.
     */
    public abstract void onScrollPosition(int scrollX, int scrollY, int oldScrollX, int oldScrollY, int maxScrollX, int maxScrollY);
}
