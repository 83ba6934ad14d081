/*
 * Helper for API 11 and up that reports the grid's real column count; column width and spacings
 * still come back as 0.
 */
package jb.activity.mbook.widget.supergridview.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.GridView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class HoneycombGridViewHelper extends DefaultGridViewHelper {

    HoneycombGridViewHelper() {
    }

    @Override
    public int getNumColumns(GridView gridView) {
        return gridView.getNumColumns();
    }

}
