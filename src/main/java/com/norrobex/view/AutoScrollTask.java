/*
 * Runnable that sends key code 22 to its AutoGallery and reposts itself every 5000 ms.
 */
package com.norrobex.view;

class AutoScrollTask
        implements Runnable
{
    final AutoGallery mGallery;

    AutoScrollTask(AutoGallery gallery)
    {
        this.mGallery = gallery;
    }

    public void run()
    {
        this.mGallery.onKeyDown(22, null);
        this.mGallery.mHandler.postDelayed(this, 5000L);
    }
}
