/*
 * Turns the list's bottom-edge notice into a click on the footer ListViewBottom. Scrolling to the
 * end then does the same as tapping the footer, and other edges are ignored.
 */
package com.norrobex.annunciation;

import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.OnEdgeListener;

class BottomEdgeListener implements OnEdgeListener {
    private final ListViewBottom bottom;
    final BookAnnunciationActivity activity;

    BottomEdgeListener(BookAnnunciationActivity activity, ListViewBottom bottom) {
        this.activity = activity;
        this.bottom = bottom;
    }

    @Override
    public void onEdgeNotify(int edge) {
        // reaching the bottom edge loads the next page
        if (edge == ListViewExt.EDGE_BOTTOM) {
            this.bottom.onClick(this.bottom);
        }
    }
}
