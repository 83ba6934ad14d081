/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches.
 */
package com.norrobex.introduction;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final RewardHonorView owner;

    ConsumeTouchListener(RewardHonorView p_Owner) {
        owner = p_Owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
