/*
 * Updates the send button once per second on the UI thread. It shows the remaining seconds between
 * two string resources, for example 59 between them, then decrements the count and keeps the
 * button disabled.
 */
package com.norrobex.view.dialog;

import com.chick.read.R;

class CountdownTickTask implements Runnable {
    final CountdownTask task;

    CountdownTickTask(CountdownTask task) {
        this.task = task;
    }

    public void run() {
        this.task.dialog.sendButton.setText(this.task.dialog.activity
                .getString(R.string.edituserinfoactivity_6)
                + this.task.dialog.countdown
                + this.task.dialog.activity.getString(R.string.edituserinfoactivity_7));
        this.task.dialog.countdown--;
        this.task.dialog.sendButton.setClickable(false);
    }
}
