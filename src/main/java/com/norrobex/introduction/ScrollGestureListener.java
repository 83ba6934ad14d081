package com.norrobex.introduction;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal drags on the scroll view into scrollNext calls.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ScrollViewExt owner;

    ScrollGestureListener(ScrollViewExt p_Owner) {
        super();
        owner = p_Owner;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is needed for the detector to report later scroll events.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The signed horizontal distance is compared with the size of the vertical one, so the horizontal direction of the drag matters.
        if (distanceX > Math.abs(distanceY) && owner.scrollListener != null) {
            owner.scrollListener.scrollNext();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
