/*
 * Runs a ListScanTask over a list of files passed in through the intent, and feeds its progress
 * and result into ScanAndResultActivity by writing that activity's package-visible fields
 * directly. Each progress callback updates the ScanDialog counts, replaces the adapter's rows with
 * the partial results and clears any checks. Completion clears the scanning flag, shows either the
 * no-data view or the sorted results, dismisses the dialog and clears the activity's scanTask
 * reference. The Object-typed overrides at the end route the base class callbacks into the typed
 * methods.
 */
package jb.activity.mbook.business.bookimport.activity;

import android.view.View;

import com.chick.read.R;
import jb.activity.mbook.business.bookimport.scan.ListScanTask;

import java.util.ArrayList;

class OrderFilesTask extends ListScanTask{
    final ScanAndResultActivity activity;
    OrderFilesTask(ScanAndResultActivity scanAndResultActivity, ArrayList list) {
        super(list);
        this.activity = scanAndResultActivity;
    }
    
    protected void onOrderFinished(ArrayList result){
        super.onPostExecute(result);
        activity.scanning= false;
        if(result.size() == 0){
            activity.haveDataLayout.setVisibility(View.GONE);
            activity.noDataView.setText(activity.getResources().getString(R.string.book_import_nodata_tips));
            activity.noDataView.setVisibility(View.VISIBLE);
            activity.topView.getSelectAllLayout().setVisibility(View.GONE);
        }else{
            activity.haveDataLayout.setVisibility(View.VISIBLE);
            activity.noDataView.setVisibility(View.GONE);
            activity.topView.getSelectAllLayout().setVisibility(View.VISIBLE);
            // Stored before showResults runs, because showResults compares it with the result size
            // to decide whether select-all stays visible.
            activity.excludedCount = getExistingCount();
            activity.showResults(result);
        }
        if(activity.progressDialog !=null){            
            activity.progressDialog.cancel();
            activity.progressDialog = null;
        }
        activity.scanTask = null;
    }

    protected void onOrderProgress(Integer... values){
        super.onProgressUpdate(values);
        if(isRunning() && activity.foreground && activity.progressDialog != null){
            activity.progressDialog.setCounts(getScannedCount(), getEpubCount(), getTxtCount(), getUmdCount());
            ArrayList list = activity.adapter.getItems();
            list.clear();
            activity.adapter.getCheckedPositions().clear();
            list.addAll(getResults());
            activity.adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    protected void onPostExecute(Object obj) {
        onOrderFinished((ArrayList)obj);
    }
    
    @Override
    protected void onProgressUpdate(Object... values) {
        onOrderProgress((Integer[])values);
    }
}
