/*
 * Posted to the list view so the page's onNetError runs on the UI thread.
 */
package com.norrobex.annunciation;

class NetErrorTask implements Runnable {
    final AnnunciationPage page;

    NetErrorTask(AnnunciationPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        this.page.onNetError();
    }
}
