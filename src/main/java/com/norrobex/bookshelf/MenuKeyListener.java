/*
 * Closes the bookshelf popup when the Menu key is released while it is showing, and consumes that
 * event; all other key events return false so they are handled elsewhere.
 */
package com.norrobex.bookshelf;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {

    final BookshelfBannerView bannerView;

    MenuKeyListener(BookshelfBannerView shelfbannerview) {
        bannerView = shelfbannerview;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Only key-up is handled, so the key-down of the same press passes through unconsumed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (bannerView.popupMenu.isShowing()) {
                    bannerView.popupMenu.dismiss();
                    return true;
                } 
            } 
        } 
        return false;
    }
}
