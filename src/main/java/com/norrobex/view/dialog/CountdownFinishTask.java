/*
 * Runs on the UI thread once the countdown passes zero, restoring the send button's
 * edituserinfoactivity_8 text and making it clickable again.
 */
package com.norrobex.view.dialog;

import com.chick.read.R;

class CountdownFinishTask implements Runnable {
    final CountdownTask task;

    CountdownFinishTask(CountdownTask task) {
        this.task = task;
    }

    public void run() {
        this.task.dialog.sendButton.setText(R.string.edituserinfoactivity_8);
        this.task.dialog.sendButton.setClickable(true);
    }
}
