package com.norrobex.view;

public abstract interface OnScrollPositionListener
{
    /**
     * Reports the page width, the new and old scroll offsets and the maximum scroll range.
     */
    public abstract void onScrollPosition(int pageWidth, int scrollY, int oldScrollX, int scrollX, int maxScrollX, int maxScrollY);
}
