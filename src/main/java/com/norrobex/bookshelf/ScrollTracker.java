/*
 * Keeps a count and compares it with adapter.getCount() after each change, calling the listener's
 * onFull, onCountChanged or onEmpty.
 */
package com.norrobex.bookshelf;

/**
 * 计数，并在计数变为全部、部分或零时通知监听器
 *
 */
class ScrollTracker {

    final BookShelfAdapter adapter;
    private BatchSelectListener listener;
    private int position;
    
    ScrollTracker(BookShelfAdapter adapter, BatchSelectListener l) {
        this.adapter = adapter;
        position = 0;
        listener = l;
    }

    public void refresh() {
        position = adapter.getCount();
        listener.onFull();
    }
    
    public boolean isUpToDate() {
        return position == adapter.getCount();
    }
    
    /**
     * E.g. with 5 items, going from 4 to 5 calls onFull, while 3 to 4 reports 4.
     */
    public void advance() {
        position++;
        if (isUpToDate()) {
            listener.onFull();
        } else {
            listener.onCountChanged(position);
        }
    }

    public void retreat() {
        // Reaching zero or below calls onEmpty instead of reporting a count.
        position--;
        if (position > 0) {
            listener.onCountChanged(position);
        } else {
            listener.onEmpty();
        }
    }

    public void reset() {
        position = 0;
        listener.onEmpty();
    }
}
