/*
 * FolderScanTask for one folder; when it finishes, it hands its result and the path it was created
 * with to ResultFragment.showFolder.
 */
package jb.activity.mbook.business.bookimport.fragment;

import java.util.ArrayList;

import jb.activity.mbook.business.bookimport.scan.FolderScanTask;

/**
 * Lists one folder for ResultFragment and hands the entries back on the UI thread.
 */
class FolderListTask extends FolderScanTask {

    final ResultFragment fragment;
    final String path;

    FolderListTask(ResultFragment fragment, String path) {
        super(path);
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    protected void onPostExecute(Object result) {
        // This runs only if the task was not cancelled, and ResultFragment cancels the previous
        // task on each openFolder.
        fragment.showFolder(path, (ArrayList) result);
    }
}
