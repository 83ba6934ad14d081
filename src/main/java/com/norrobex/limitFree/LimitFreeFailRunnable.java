/*
 * Posted by the loader so that onLoadFailed runs on its handler.
 */
package com.norrobex.limitFree;

class LimitFreeFailRunnable implements Runnable {
    final LimitFreeLoader loader;

    LimitFreeFailRunnable(LimitFreeLoader limitFreeLoader) {
        loader = limitFreeLoader;
    }

    @Override
    public void run() {
        loader.onLoadFailed();
    }
}
