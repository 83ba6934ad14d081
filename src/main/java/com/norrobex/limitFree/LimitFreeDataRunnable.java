/*
 * Applies one fetched group: adds it to the adapter, refreshes the list, then reports success, all
 * on the thread running the posted runnable.
 */
package com.norrobex.limitFree;

import com.norrobex.protocol.response.BookList;

class LimitFreeDataRunnable implements Runnable {
    final LimitFreeLoader loader;
    private final BookList group;

    LimitFreeDataRunnable(LimitFreeLoader loader, BookList group) {
        this.loader = loader;
        this.group = group;
    }

    @Override
    public void run() {
        loader.adapter.addGroup(group);
        loader.adapter.notifyDataSetChanged();
        loader.onLoadSuccess();
    }
}
