/*
 * While the owner's overlay is visible, any touch hides it and is consumed. Once the overlay is
 * gone, returning false lets touches through to other handlers.
 */
package com.norrobex.introduction;

import android.view.MotionEvent;
import android.view.View;

class OverlayTouchListener implements View.OnTouchListener {
    final BookIntroductionView owner;

    OverlayTouchListener(BookIntroductionView p_Owner) {
        owner = p_Owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.overlay.getVisibility() == View.VISIBLE) {
            owner.overlay.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
