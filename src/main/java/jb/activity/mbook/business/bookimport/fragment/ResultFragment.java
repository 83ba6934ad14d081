/*
 * Browses storage one folder at a time and lets the user check books or folders to pass to
 * ScanAndResultActivity. Listing runs in FolderListTask, and its result comes back through
 * showFolder, which refills ImportResultAdapter and resets the checks. The adapter reports check
 * changes through onCheckChanged, which keeps the scan button's count and the title bar's
 * select-all state in step. bindTopView may run before or after onCreateView, and both paths give
 * the title bar to the adapter.
 */
package jb.activity.mbook.business.bookimport.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.TopView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.bookimport.BookItem;
import jb.activity.mbook.business.bookimport.StorageUtil;
import jb.activity.mbook.business.bookimport.activity.ScanAndResultActivity;
import jb.activity.mbook.business.bookimport.adapter.CheckChangeListener;
import jb.activity.mbook.business.bookimport.adapter.ImportResultAdapter;
import jb.activity.mbook.business.bookimport.until.PinyinSorter;

/**
 * 自定义扫描页：逐级浏览存储中的文件夹，勾选文件夹或书籍后扫描所选。Folders are searched
 * recursively by ScanAndResultActivity, which gets the checked items as its "scans" extra.
 */
public class ResultFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CheckChangeListener {

    private TextView pathView;
    private Button scanButton;
    private ImportResultAdapter adapter;

    /**
     * Storage root taken from StorageUtil; the up button stops here.
     */
    private String rootPath;
    /**
     * The folder shown now. It outlives the view, so onCreateView reopens it instead of the root.
     */
    private String currentPath;
    /**
     * The listing in progress, or null once its result has arrived; only one runs at a time.
     */
    private FolderListTask listTask;

    // Set by BookImportActivity before the page is created.
    private TopView topView;
    private Drawable normalDrawable;
    private Drawable selectedDrawable;

    /**
     * Takes the activity's title bar, whose select-all area serves this page, and the two
     * select-all icons.
     */
    public void bindTopView(TopView topView, Drawable normal, Drawable selected) {
        this.topView = topView;
        this.normalDrawable = normal;
        this.selectedDrawable = selected;
        topView.getSelectAllLayout().setOnClickListener(this);
        // The adapter does not exist before onCreateView, which then passes the stored values
        // itself.
        if (adapter != null) {
            adapter.setDecorations(topView, normal, selected);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_import_result, container, false);
        pathView = (TextView) view.findViewById(R.id.import_tv_folder_path);
        view.findViewById(R.id.import_btn_folder_up).setOnClickListener(this);
        scanButton = (Button) view.findViewById(R.id.import_btn_scan_selected);
        scanButton.setOnClickListener(this);

        adapter = new ImportResultAdapter(getActivity());
        adapter.setListener(this);
        adapter.setDecorations(topView, normalDrawable, selectedDrawable);
        ListView listView = (ListView) view.findViewById(R.id.import_lsv_folder);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        rootPath = StorageUtil.getExternalPath();
        openFolder(currentPath != null ? currentPath : rootPath);
        return view;
    }

    private void openFolder(String path) {
        if (listTask != null) {
            // Cancelling stops the older task's onPostExecute, so a slow earlier listing cannot
            // replace the folder just opened.
            listTask.cancel(true);
        }
        listTask = new FolderListTask(this, path);
        // An empty varargs array, because FolderScanTask got its path in the constructor.
        listTask.execute(new String[0]);
    }

    /**
     * Shows a listed folder ordered by name. Checks are cleared because they index the previous
     * listing.
     */
    void showFolder(String path, ArrayList items) {
        listTask = null;
        currentPath = path;
        // When the result arrives after the view is gone, the path is still kept for the next
        // onCreateView, but nothing is shown.
        if (pathView == null) {
            return;
        }
        pathView.setText(path);
        // Sorted through PinyinSorter with order type 2, the value ScanFragment also requests.
        items = PinyinSorter.getInstance().sortBy(2, items);
        adapter.getItems().clear();
        // Both lists are cleared before addAll, so no old position points into the new items;
        // notifyDataSetChanged then redraws the rows.
        adapter.getCheckedPositions().clear();
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();
        // Brings the button label and select-all state back in line with the now empty checks.
        onCheckChanged();
    }

    /**
     * Counts the rows that can be checked. Imported books are left out, and folders have imported
     * false, so they count.
     */
    private int selectableCount() {
        int count = 0;
        for (Object o : adapter.getItems()) {
            if (!((BookItem) o).isImported()) {
                count++;
            }
        }
        return count;
    }

    private void setAllSelected(boolean selected) {
        // Rebuilds the checked list from scratch; e.g. 5 rows with rows 1 and 3 imported give
        // checks [0, 2, 4].
        List checks = adapter.getCheckedPositions();
        checks.clear();
        if (selected) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (!((BookItem) adapter.getItems().get(i)).isImported()) {
                    checks.add(i);
                }
            }
        }
        adapter.notifyDataSetChanged();
        onCheckChanged();
    }

    private void scanSelected() {
        List checks = adapter.getCheckedPositions();
        // With nothing checked, a toast is shown instead of starting an empty scan.
        if (checks.isEmpty()) {
            ToastUtil.show(getActivity(), R.string.book_import_import_emtry_toast);
            return;
        }
        ArrayList scans = new ArrayList();
        for (int i = 0; i < checks.size(); i++) {
            // Positions are stored as boxed Integers; each one becomes the BookItem at that row.
            scans.add(adapter.getItems().get((Integer) checks.get(i)));
        }
        Intent intent = new Intent(getActivity(), ScanAndResultActivity.class);
        // The list of Serializable BookItems travels as one Serializable extra.
        intent.putExtra("scans", scans);
        startActivity(intent);
    }

    @Override
    public void onCheckChanged() {
        int checked = adapter.getCheckedPositions().size();
        // Three checked rows give the label followed by "(3)"; none gives the bare label.
        scanButton.setText(checked > 0 ? getString(R.string.import_scan_selected) + "(" + checked + ")"
                : getString(R.string.import_scan_selected));
        if (topView != null) {
            // At least one check is required, so an empty folder, where 0 equals 0, never shows as
            // all selected.
            boolean all = checked > 0 && checked == selectableCount();
            topView.getSelectAllLayout().setSelected(all);
            topView.getSelectAllView().setImageDrawable(all ? selectedDrawable : normalDrawable);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookItem item = (BookItem) adapter.getItems().get(position);
        // Type -1 marks a folder, and tapping it opens the folder; tapping any other row toggles
        // its check.
        if (item.getType() == -1) {
            openFolder(item.getPath());
        } else {
            adapter.toggleCheck(position, view);
        }
    }

    @Override
    public void onClick(View v) {
        if (topView != null && v == topView.getSelectAllLayout()) {
            // The select-all area's own selected state, set in onCheckChanged, decides whether
            // this selects or clears.
            setAllSelected(!v.isSelected());
            return;
        }
        switch (v.getId()) {
        case R.id.import_btn_folder_up:
            // The storage root is as far up as the browser goes.
            if (currentPath != null && !currentPath.equals(rootPath)) {
                // Equality is a string comparison with rootPath; getParent of the current path
                // gives the next folder up.
                openFolder(new File(currentPath).getParent());
            }
            break;
        case R.id.import_btn_scan_selected:
            scanSelected();
            break;
        default:
            break;
        }
    }
}
