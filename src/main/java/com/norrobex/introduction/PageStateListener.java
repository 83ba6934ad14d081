package com.norrobex.introduction;

/**
 * Tells a page when it is shown or hidden.
 */
public interface PageStateListener {
    public void onPageShow();

    public void onPageHide();
}
