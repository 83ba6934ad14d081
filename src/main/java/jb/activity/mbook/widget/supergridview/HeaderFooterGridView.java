package jb.activity.mbook.widget.supergridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.view.View;

import java.util.ArrayList;

import jb.activity.mbook.widget.supergridview.compat.GridViewCompat;

/**
 * GridView with header and footer cells: the header views take the first cells, the adapter's
 * items follow, the footer views come last. getAdapter returns the adapter that was set, so a
 * grid position minus getHeaderViewCount is that adapter's index.
 */
public class HeaderFooterGridView extends GridView {

    final ArrayList<View> headers = new ArrayList<View>();
    final ArrayList<View> footers = new ArrayList<View>();
    private ListAdapter adapter = null;
    private HeaderFooterAdapter wrapper = null;

    public HeaderFooterGridView(Context context) {
        super(context);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        wrapper = adapter == null ? null : new HeaderFooterAdapter(this, adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * What the cell at a grid position holds.
     */
    public ItemType getItemType(int position) {
        if (position < headers.size()) {
            return ItemType.HEADERITEM;
        }
        if (adapter == null || position < headers.size() + adapter.getCount()) {
            return ItemType.NORMAL;
        }
        return ItemType.FOOTERITEM;
    }

    public int getNumColumnsCompat() {
        return GridViewCompat.getNumColumns(this);
    }

    public int getColumnWidthCompat() {
        return GridViewCompat.getColumnWidth(this);
    }

    public int getVerticalSpacingCompat() {
        return GridViewCompat.getVerticalSpacing(this);
    }

    public int getHorizontalSpacingCompat() {
        return GridViewCompat.getHorizontalSpacing(this);
    }
}
