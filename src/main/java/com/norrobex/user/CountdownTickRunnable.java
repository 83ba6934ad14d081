/*
 * Performs one UI-thread tick of the resend countdown: it shows the remaining seconds between two
 * label parts, decrements the counter and keeps the button unclickable.
 */
package com.norrobex.user;

import com.chick.read.R;

class CountdownTickRunnable implements Runnable {
    final CountdownTimerTask timerTask;

    CountdownTickRunnable(CountdownTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        timerTask.view.resendButton.setText(timerTask.view.activity.getString(R.string.edituserinfoactivity_6) + timerTask.view.countdownSeconds + timerTask.view.activity.getString(R.string.edituserinfoactivity_7));
        timerTask.view.countdownSeconds--;
        timerTask.view.resendButton.setClickable(false);
        // The check comes after the decrement. With 1 second left, the label shows 1, the counter
        // drops to 0 and the countdown background is applied.
        if (timerTask.view.countdownSeconds <= 0) {
            timerTask.view.resendButton.setBackgroundDrawable(timerTask.view.countdownBackground);
        }
    }
}
