/*
 * Fallback helper for the oldest platform levels: it returns -1 for the column count and 0 for
 * column width and both spacings, so callers must cope with these values.
 */
package jb.activity.mbook.widget.supergridview.compat;

import android.widget.GridView;

class DefaultGridViewHelper implements GridViewHelper {

    DefaultGridViewHelper() {
    }

    @Override
    public int getNumColumns(GridView gridView) {
        return -1;
    }

    @Override
    public int getColumnWidth(GridView gridView) {
        return 0;
    }

    @Override
    public int getVerticalSpacing(GridView gridView) {
        return 0;
    }

    @Override
    public int getHorizontalSpacing(GridView gridView) {
        return 0;
    }
}
