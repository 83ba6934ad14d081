/*
 * Static wrappers that set a view's X or Y translation.
 */
package com.evrotia.view;

import android.view.View;

/**
 * Sets view translations for grid item animations.
 */
public class ViewPropertyHelper {

    public static void setTranslationX(View view, float x) {
        // Moves the view horizontally relative to its laid-out position, without a new layout
        // pass.
        view.setTranslationX(x);
    }

    public static void setTranslationY(View view, float y) {
        view.setTranslationY(y);
    }
}
