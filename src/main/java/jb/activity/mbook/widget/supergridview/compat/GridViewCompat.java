/*
 * Picks one GridViewHelper once, when the class loads, from the running SDK level, and each static
 * getter forwards to it. The helpers form a chain: Default, then Honeycomb adding the column
 * count, then Jelly Bean adding width and spacings.
 */
package jb.activity.mbook.widget.supergridview.compat;

import android.os.Build;
import android.widget.GridView;

public class GridViewCompat {

    static GridViewHelper impl;
    static {
        // Checks run from newest to oldest level, so API 16 and up gets the Jelly Bean helper and
        // API 11 to 15 gets the Honeycomb one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new JellyBeanGridViewHelper();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombGridViewHelper();
        } else {
            impl = new DefaultGridViewHelper();
        }
    } 

    public static int getNumColumns(GridView gridView) {
        return impl.getNumColumns(gridView);
    }

    public static int getColumnWidth(GridView gridView) {
        return impl.getColumnWidth(gridView);
    }

    public static int getVerticalSpacing(GridView gridView) {
        return impl.getVerticalSpacing(gridView);
    }

    public static int getHorizontalSpacing(GridView gridView) {
        return impl.getHorizontalSpacing(gridView);
    }

}
