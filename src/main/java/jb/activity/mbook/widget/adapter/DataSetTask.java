/*
 * Carries an adapter, its new items and the clear flag to the list's thread; run passes them to
 * applyData. The list is held by reference until then.
 */
package jb.activity.mbook.widget.adapter;

import java.util.List;

/**
 * Applies new items to an adapter on the list's thread.
 */
class DataSetTask implements Runnable {
    final BaseListAdapter adapter;
    private final List data;
    private final boolean clear;

    DataSetTask(BaseListAdapter adapter, List data, boolean clear) {
        this.adapter = adapter;
        this.data = data;
        this.clear = clear;
    }

    @Override
    public void run() {
        adapter.applyData(data, clear);
    }
}
