/*
 * Grid metrics that GridViewCompat reads through whichever implementation suits the platform
 * level.
 */
package jb.activity.mbook.widget.supergridview.compat;

import android.widget.GridView;

interface GridViewHelper {

    int getNumColumns(GridView gridView);

    int getColumnWidth(GridView gridView);

    int getVerticalSpacing(GridView gridView);

    int getHorizontalSpacing(GridView gridView);
}
