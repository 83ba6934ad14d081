/*
 * Start page of the full scan: a single button launches ScanAndResultActivity with the file types,
 * the minimum size and the order to use.
 */
package jb.activity.mbook.business.bookimport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;

import java.util.ArrayList;

import jb.activity.mbook.business.bookimport.activity.ScanAndResultActivity;

/**
 * 智能扫描页：扫描整个存储中不小于 50K 的 txt、epub、umd 文件，结果按书名升序。
 */
public class ScanFragment extends Fragment implements View.OnClickListener {

    /** 扫描的最小文件大小，50 × 1024 字节 */
    public static final long MIN_SCAN_FILE_SIZE = 51200L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_import_scan, container, false);
        view.findViewById(R.id.import_btn_start_scan).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The extra keys are the ones ScanAndResultActivity.startScan reads.
        ArrayList<String> extensions = new ArrayList<String>();
        // Extensions are given without a leading dot.
        extensions.add("txt");
        extensions.add("epub");
        extensions.add("umd");
        Intent intent = new Intent(getActivity(), ScanAndResultActivity.class);
        // The key is spelled "extendstions" and must stay that way to match the reader.
        intent.putStringArrayListExtra("extendstions", extensions);
        // Sent as a long extra, so the reader has to fetch it as a long.
        intent.putExtra("minScanFileSize", MIN_SCAN_FILE_SIZE);
        // Order type 2, the same value ResultFragment sorts with.
        intent.putExtra("orderType", 2);
        startActivity(intent);
    }
}
