/*
 * Groups a frame, an icon and a label, each looked up by id in the owner view.
 */
package com.norrobex.introduction;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class ViewRefs {
    final BookIntroductionView owner;

    FrameLayout container;
    ImageView icon;
    TextView label;

    /**
     * Each id must name a view of the matching class within the owner. A wrong class throws
     * ClassCastException here, and an id that isn't found leaves its field null.
     */
    public ViewRefs(BookIntroductionView p_Owner, int containerId, int imgId, int textId) {
        owner = p_Owner;
        container = (FrameLayout) owner.findViewById(containerId);
        icon = (ImageView) owner.findViewById(imgId);
        label = (TextView) owner.findViewById(textId);
    }
}
