/*
 * Adds nothing to ViewHolder; CommonListAdapter creates one for each row and passes it to convert.
 */
package jb.activity.mbook.widget.adapter;

import android.view.View;

/**
 * The row holder a CommonListAdapter hands to convert.
 */
public class CommonViewHolder extends ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}
