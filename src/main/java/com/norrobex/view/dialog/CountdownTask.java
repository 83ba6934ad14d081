/*
 * Runs off the UI thread on each timer tick. While countdown is zero or more it posts a tick
 * update; once countdown is below zero it posts the finish task and stops the timer.
 */
package com.norrobex.view.dialog;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final BindPhoneDialog dialog;

    public CountdownTask(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        if (this.dialog.countdown >= 0) {
            this.dialog.activity.runOnUiThread(new CountdownTickTask(this));
            return;
        }
        this.dialog.activity.runOnUiThread(new CountdownFinishTask(this));
        this.dialog.stopCountdown();
    }
}
