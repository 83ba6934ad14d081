package com.norrobex.introduction;

/**
 * Tells a page when it is shown or hidden, and when a sideways drag asks for the next one.
 */
public interface PageStateListener {
    public void onPageShow();

    public void onPageHide();

    public void scrollNext();
}
