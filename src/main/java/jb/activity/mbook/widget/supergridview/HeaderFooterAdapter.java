package jb.activity.mbook.widget.supergridview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * The adapter a HeaderFooterGridView really shows: its header views, the items of the set
 * adapter, its footer views. Header and footer cells are never recycled into item cells.
 */
class HeaderFooterAdapter extends BaseAdapter {
    private final HeaderFooterGridView grid;
    private final ListAdapter adapter;

    HeaderFooterAdapter(HeaderFooterGridView grid, ListAdapter adapter) {
        this.grid = grid;
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return grid.headers.size() + adapter.getCount() + grid.footers.size();
    }

    @Override
    public Object getItem(int position) {
        int index = position - grid.headers.size();
        if (index >= 0 && index < adapter.getCount()) {
            return adapter.getItem(index);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        int index = position - grid.headers.size();
        if (index >= 0 && index < adapter.getCount()) {
            return adapter.getItemId(index);
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - grid.headers.size();
        if (index >= 0 && index < adapter.getCount()) {
            return adapter.getItemViewType(index);
        }
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int headerCount = grid.headers.size();
        if (position < headerCount) {
            return grid.headers.get(position);
        }
        int index = position - headerCount;
        if (index < adapter.getCount()) {
            return adapter.getView(index, convertView, parent);
        }
        return grid.footers.get(index - adapter.getCount());
    }

    /**
     * The grid hears both of the set adapter's changes and of header and footer changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        adapter.unregisterDataSetObserver(observer);
    }
}
