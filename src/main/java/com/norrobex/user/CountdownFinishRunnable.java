/*
 * Runs on the UI thread once the countdown has gone below zero. It restores the resend button's
 * label, clickability and idle background, so a new code can be requested.
 */
package com.norrobex.user;

import com.chick.read.R;

class CountdownFinishRunnable implements Runnable {
    final CountdownTimerTask timerTask;

    CountdownFinishRunnable(CountdownTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.view.resendButton.setText(timerTask.view.activity.getString(R.string.edituserinfoactivity_8));
        timerTask.view.resendButton.setClickable(true);
        timerTask.view.resendButton.setBackgroundDrawable(timerTask.view.idleBackground);
    }
}
