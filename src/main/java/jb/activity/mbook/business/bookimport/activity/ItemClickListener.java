/*
 * Forwards a tap on a result row to ScanAndResultActivity. The adapter flips that row's checked
 * state, then the import button label is refreshed so its count matches the new number of checked
 * rows.
 */
package jb.activity.mbook.business.bookimport.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final ScanAndResultActivity activity;
    ItemClickListener(ScanAndResultActivity scanAndResultActivity) {
        activity = scanAndResultActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.toggleCheck(position, view);
        activity.updateImportButton();          
    }

}
