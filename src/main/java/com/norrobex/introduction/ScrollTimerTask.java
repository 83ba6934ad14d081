/*
 * Timer tick that posts an empty message to the owner's uiHandler, so the handling runs on that
 * handler's thread rather than the timer thread.
 */
package com.norrobex.introduction;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {
    final RewardHonorView owner;

    ScrollTimerTask(RewardHonorView p_Owner) {
        super();
        owner = p_Owner;
    }

    @Override
    public void run() {
        owner.uiHandler.sendEmptyMessage(0);
    }
}
