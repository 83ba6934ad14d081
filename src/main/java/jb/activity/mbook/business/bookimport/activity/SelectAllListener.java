/*
 * Keeps the top bar's select-all flag and icon in step with the adapter. The selection counts as
 * complete when the checked positions equal the item count minus excludedCount; for example, 10
 * rows with 2 existing need 8 checked.
 */
package jb.activity.mbook.business.bookimport.activity;

import jb.activity.mbook.business.bookimport.adapter.SelectionChangeListener;

class SelectAllListener implements SelectionChangeListener {

    final ScanAndResultActivity activity;
    SelectAllListener(ScanAndResultActivity scanAndResultActivity) {
        activity = scanAndResultActivity;
    }

    @Override
    public void onSelectionChanged() {
        if(activity.adapter.getCheckedPositions().size() == activity.adapter.getItems().size() - activity.excludedCount){
            activity.topView.getSelectAllLayout().setSelected(true);
            activity.topView.getSelectAllView().setImageDrawable(activity.selectedDrawable);
        }else{
            activity.topView.getSelectAllLayout().setSelected(false);
            activity.topView.getSelectAllView().setImageDrawable(activity.normalDrawable);
        }
    }

}
