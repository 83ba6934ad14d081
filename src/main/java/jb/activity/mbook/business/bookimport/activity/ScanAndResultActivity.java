/*
 * Runs a file scan or an ordering pass behind a ScanDialog, then lists the found books so the user
 * can tick them and import them onto the shelf. initViews picks the path: with no "scans" extra it
 * starts a ScanFilesTask using the extension and size extras, otherwise it runs an OrderFilesTask
 * on the given list. Both tasks write back into this activity's package-visible fields: adapter,
 * progressDialog, scanning, excludedCount and topView. ItemClickListener and SelectAllListener
 * keep the import button label and the select-all icon in step with the adapter's checked
 * positions. importSelected turns checked rows into records, hands them to SaveBooksThread and
 * closes the screen.
 */
package jb.activity.mbook.business.bookimport.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.database.BookDataManager;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.bookimport.fragment.ScanFragment;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.bookimport.BookItem;
import jb.activity.mbook.business.bookimport.adapter.SimpleImportResultAdapter;
import jb.activity.mbook.business.bookimport.dialog.ScanDialog;
import jb.activity.mbook.business.bookimport.scan.BookScanTask;
import jb.activity.mbook.business.bookimport.scan.ListScanTask;
import jb.activity.mbook.business.bookimport.until.PinyinSorter;
import jb.activity.mbook.business.setting.skin.SkinManager;

/**
 * 扫描activity
 * 
 * 扫面中的activity
 * 
 */
public class ScanAndResultActivity extends BaseActivity implements View.OnClickListener {
    
    // ---------------------------------------------------------------------
    // Variable
    // ---------------------------------------------------------------------
    // UI
    TopView topView;
    /**
     * The scan tasks toggle these two views: the layout is shown when there are results, and the
     * no-data view, with its text set, is shown when the result is empty.
     */
    LinearLayout haveDataLayout = null;
    NotRecordView noDataView = null;
    private ListView resultList = null;
    private Button importButton = null;
    /**
     * Dialog for the running task. The tasks cancel it and set it to null when they finish, and
     * setForeground hides or reshows it while it is non-null.
     */
    ScanDialog progressDialog;

    // Data
    private ArrayList extensions = null;
    private long minFileSize = 0;
    /**
     * Sort key passed to PinyinSorter. A scan reads it from the intent with 2 as the default; an
     * ordering run sets it to 2.
     */
    private int orderType = 0;
    /**
     * Number of listed items that the task reported as already existing. Select-all counts as
     * complete when the checked positions equal the item count minus this number.
     */
    int excludedCount = 0;
    SimpleImportResultAdapter adapter = null;
    BookScanTask scanTask = null;
    ListScanTask orderTask = null;
    private ArrayList scans = null;

    // States
    boolean foreground = false;
    /**
     * True from the start of a scan or ordering run until that task's finish callback.
     * setAllSelected and importSelected refuse to act while it is set.
     */
    boolean scanning = false;
    private boolean importing = false;

    // Other
    Drawable normalDrawable = null;
    Drawable selectedDrawable = null;
    private Drawable buttonBackground;
    private View overlay;

    // ---------------------------------------------------------------------
    // Method
    // ---------------------------------------------------------------------
    /**
     * 初始化UI
     */
    private void initViews() {
        // 初始化topView
        topView = (TopView) findViewById(R.id.topview);
        topView.setBackTitle(R.string.book_import_title_tips_1);
        ActivitySkinApplier.apply(this, topView);
        topView.getSelectAllView().setBackgroundDrawable(normalDrawable);
        topView.getSelectAllLayout().setOnClickListener(this);
        topView.setSearchVisibility(View.GONE);
        topView.setSelectionVisibility(View.GONE);
        topView.setActivity(this);

        // 有数据和无数据初始化
        haveDataLayout = (LinearLayout) findViewById(R.id.import_llyt_have_data);
        noDataView = (NotRecordView) findViewById(R.id.import_nrv_no_data);

        // ListView初始化
        this.resultList = (ListView) findViewById(R.id.import_lsv_scan_result);
        adapter = new SimpleImportResultAdapter(this);
        // The adapter is given a SelectAllListener, which re-checks whether every importable row
        // is ticked.
        adapter.setListener(new SelectAllListener(this));
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new ItemClickListener(this));

        // 导入书架按钮初始化
        this.importButton = (Button) findViewById(R.id.import_btn_import_into_bs);
        this.importButton.setVisibility(View.VISIBLE);
        this.importButton.setOnClickListener(this);
        
        // A serialized list under "scans" means the files are already known, so they are only
        // ordered; without it a full scan starts.
        scans = (ArrayList) getIntent().getSerializableExtra("scans");
        if(scans == null){
            startScan();
        }else{
            startOrderTask(scans);
        }

    }
    
    /**
     * Unlike startScan, this path leaves the dialog cancelable and sets orderType to 2 instead of
     * reading it from the intent.
     */
    private void startOrderTask(ArrayList list){
        scanning= true;
        orderType = 2;
        progressDialog = new ScanDialog(this);
        progressDialog.getCancelButton().setOnClickListener(this);    
        orderTask = new OrderFilesTask(this, list);
        orderTask.execute(new String[0]);
        progressDialog.show();
    }

    /**
     * onPause calls this with false and onResume with true. Pausing cancels the dialog, and
     * resuming shows the same dialog again, provided the task has not yet set it to null.
     */
    private void setForeground(boolean foreground) {
        this.foreground = foreground;
        if(progressDialog != null){
            if (!foreground) {
                progressDialog.cancel();
            } else {
                progressDialog.show();            
            }
        }
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        scanning= true;
        Intent reqIntent = getIntent();
        // The extra keys must match exactly what the caller puts in the intent. Missing values
        // fall back to the defaults here; MIN_SCAN_FILE_SIZE is 50 KiB.
        extensions = reqIntent.getStringArrayListExtra("extendstions");
        minFileSize = reqIntent.getLongExtra("minScanFileSize", ScanFragment.MIN_SCAN_FILE_SIZE);
        orderType = reqIntent.getIntExtra("orderType", 2);
        
        progressDialog = new ScanDialog(this);
        // The back key cannot dismiss the scan dialog; its cancel button, routed to onClick, is
        // the way to stop the task early.
        progressDialog.setCancelable(false);
        progressDialog.getCancelButton().setOnClickListener(this);    
        scanTask = new ScanFilesTask(this, extensions, minFileSize);
        scanTask.execute(new String[0]);
        progressDialog.show();
    }

    /**
     * 更新导入按钮
     */
    final void updateImportButton() {
        if (adapter.getCheckedPositions().size() > 0) {
            importButton.setText(new StringBuilder(getResources().getString(R.string.book_import_import_btn_tips))
                    .append("(").append(adapter.getCheckedPositions().size()).append(")").toString());
        } else {
            importButton.setText(R.string.book_import_import_btn_tips);
        }
    }

    /**
     * While a task is running, the checks are left alone and only the list is redrawn. Selecting
     * all adds each row that is neither imported nor already checked, so imported rows stay
     * unticked and no position appears twice. For example, rows 0 to 4 with row 2 imported and row
     * 0 checked end with positions 0, 1, 3 and 4.
     */
    private void setAllSelected(boolean isSelectAll) {
        if(!scanning){            
            if (isSelectAll) {
                ArrayList list = adapter.getItems();
                List checks = adapter.getCheckedPositions();
                for (int i = 0; i < list.size(); i++) {
                    if (!((BookItem) list.get(i)).isImported() && !checks.contains(i)) {
                        checks.add(i);
                    }
                }
            } else {
                adapter.getCheckedPositions().clear();
            }
            updateImportButton();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 导入选中的结果
     */
    protected void importSelected() {
        if(scanning){
            ToastUtil.show(this, R.string.book_import_scaning_warning_tips);
            return;
        }
        if(importing){
            ToastUtil.show(this, R.string.book_import_importing_warning_tips);
            return ;
        }
        if(adapter.getCheckedPositions().isEmpty()){
            ToastUtil.show(this, R.string.book_import_import_emtry_toast);
            return ;
        }
        
        importing = true;
        // A local ProgressDialog, separate from the ScanDialog field; it is shown and dismissed
        // within this call.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.book_import_importing_warning_tips));
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()){
            progressDialog.show();      
        }
        List checked = adapter.getCheckedPositions();
        ArrayList list = adapter.getItems();
        ArrayList recorders = new ArrayList();
        if(checked.size() < 1) return ;
        BookItem item = null;
        // Each checked position indexes into the adapter's item list, in the order held by
        // getCheckedPositions.
        for (int i = 0; i < checked.size(); i++) {
            item = (BookItem) list.get((Integer) checked.get(i));
            recorders.add(BookDataManager.getInstance().createRecord(item.getPath(), item.getName(), item.getSize()));
        }
        // The toast reports how many records were created, not how many have been saved, and
        // finish runs without waiting for the thread.
        new SaveBooksThread(this,recorders).start();
        
        ToastUtil.show(this, new StringBuilder(getResources().getString(R.string.book_import_finish_toast_tips_head)).append(recorders.size())
                .append(getResources().getString(R.string.book_import_finish_toast_tips_tail)).toString());
        progressDialog.dismiss();
        importing = false;
        finish();
    }

    /**
     * 扫描完毕后显示到listView中
     */
    protected void showResults(ArrayList fileList) {

        // Select-all is hidden when every result already exists, meaning excludedCount equals the
        // list size.
        if (excludedCount == fileList.size()) {
            topView.getSelectAllLayout().setVisibility(View.GONE);
        }
        
        fileList = orderFile(fileList);
        
        // The adapter's list is refilled in place, and its checks are cleared because old
        // positions no longer match the new, sorted rows.
        ArrayList target = adapter.getItems();
        target.clear();
        adapter.getCheckedPositions().clear();
        target.addAll(fileList);
        ((SimpleImportResultAdapter) resultList.getAdapter()).notifyDataSetChanged();
        resultList.setSelection(0);
    }

    // ---------------------------------------------------------------------
    // Activity Life Cycle
    // ---------------------------------------------------------------------
    @Override
    protected void applySkinChanged() {
        super.applySkinChanged();
        topView.setBackgroundDrawable(SkinManager.getTopBarBackground(this));
        normalDrawable = SkinManager.getUncheckedDrawable(this);
        selectedDrawable = SkinManager.getCheckedDrawable(this);
        buttonBackground = SkinManager.getImportButtonBackground(this);
        importButton.setBackgroundDrawable(buttonBackground);
    }
    @Override
    protected void applyNightMode() { 
        super.applyNightMode();
        LoadingOverlay.apply(ScanAndResultActivity.this, overlay, true);
    }
    
    @Override
    public void onClick(View v) {
        // A tap on the select-all area flips its selected flag and icon, then passes the new flag
        // to setAllSelected. Other views are matched by id, and cancel_scan is the ScanDialog
        // button wired up in startScan and startOrderTask.
        if(v == topView.getSelectAllLayout() && topView.getSelectAllLayout().isSelected()){  
            topView.getSelectAllView().setImageDrawable(normalDrawable);
            topView.getSelectAllLayout().setSelected(false);
            setAllSelected(topView.getSelectAllLayout().isSelected());            
        }else if(v == topView.getSelectAllLayout() && !topView.getSelectAllLayout().isSelected()){
            topView.getSelectAllView().setImageDrawable(selectedDrawable);
            topView.getSelectAllLayout().setSelected(true);
            setAllSelected(topView.getSelectAllLayout().isSelected());
        }else{
            switch (v.getId()) {
            case R.id.import_btn_import_into_bs: {
                importSelected();
                break;
            }
            case R.id.cancel_scan: {
                // Both references are checked because initViews starts only one of the two tasks.
                if(scanTask != null){
                    scanTask.stop();
                }
                if(orderTask != null){
                    orderTask.stop();
                }
                break;
            }
            default:
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_import_scan_and_result);
        initViews();
        applySkinChanged();
        // The overlay is built after initViews and applySkinChanged; applyNightMode passes it to
        // LoadingOverlay again later.
        overlay = new View(this);
        overlay.setBackgroundColor(getResources().getColor(R.color._B5000000));
        LoadingOverlay.apply(ScanAndResultActivity.this, overlay, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setForeground(true);
    }

    /**
     * 排序
     */
    public ArrayList orderFile(ArrayList fileList) {
        return PinyinSorter.getInstance().sortBy(orderType, fileList);
    }
}
