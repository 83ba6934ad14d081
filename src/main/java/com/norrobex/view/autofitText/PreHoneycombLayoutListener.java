/*
 * Global layout listener that calls AutoFitTextHelper.updateTextSize on every global layout pass
 * of the view tree, giving older platforms the same refit.
 */
package com.norrobex.view.autofitText;

import android.view.ViewTreeObserver;

/**
 * Before API 11 there is no layout change listener; a global layout pass refits the text size.
 */
class PreHoneycombLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AutoFitTextHelper helper;

    PreHoneycombLayoutListener(AutoFitTextHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout() {
        helper.updateTextSize();
    }
}
