/*
 * Layout-change listener that calls AutoFitTextHelper.updateTextSize after every layout of the
 * view; the new and old bounds are ignored, so it also runs when they are equal.
 */
package com.norrobex.view.autofitText;

import android.view.View;

/**
 * Refits the text size after each layout of the text view.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final AutoFitTextHelper helper;

    LayoutChangeListener(AutoFitTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        helper.updateTextSize();
    }
}
