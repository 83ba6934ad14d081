/*
 * Helper for API 16 and up that reads column width and both spacings from the GridView itself. It
 * keeps the column count from the Honeycomb helper and overrides all three other getters.
 */
package jb.activity.mbook.widget.supergridview.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.GridView;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class JellyBeanGridViewHelper extends HoneycombGridViewHelper {

    JellyBeanGridViewHelper() {
    }

    @Override
    public int getColumnWidth(GridView gridView) {
        return gridView.getColumnWidth();
    }

    @Override
    public int getVerticalSpacing(GridView gridView) {
        return gridView.getVerticalSpacing();
    }

    @Override
    public int getHorizontalSpacing(GridView gridView) {
        return gridView.getHorizontalSpacing();
    }
}
