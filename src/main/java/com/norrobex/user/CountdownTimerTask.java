/*
 * Timer callback that drives the countdown from the timer thread. While countdownSeconds is zero
 * or more it posts a tick; once the value is negative it posts the finish step and stops the
 * countdown.
 */
package com.norrobex.user;

import java.util.TimerTask;

class CountdownTimerTask extends TimerTask {
    final PhoneRegisterCodeView view;

    public CountdownTimerTask(PhoneRegisterCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.countdownSeconds >= 0) {
            view.activity.runOnUiThread(new CountdownTickRunnable(this));
        } else {
            view.activity.runOnUiThread(new CountdownFinishRunnable(this));
            view.stopCountdown();
        }
    }
}
