/*
 * Shows an untitled scan dialog anchored to the bottom of the screen, with a running progress
 * image, four counters and a cancel button. Callers push totals through setCounts. The values are
 * kept in package fields, and a message to ScanHandler copies them into the text views, so rapid
 * updates collapse into one pending redraw. The handler exists only after onCreate, and onCreate
 * redraws once, so counts set before the dialog is shown still appear.
 */
package jb.activity.mbook.business.bookimport.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;

import jb.activity.mbook.business.setting.skin.SkinManager;

public class ScanDialog extends AlertDialog {

    private View contentView;

    private ImageView progressImage;

    TextView fileText;
    TextView epubText;
    TextView txtText;
    TextView umdText;

    /**
     * Latest totals, read by ScanHandler when it redraws and written only through setCounts.
     */
    long fileCount;
    long epubCount;
    long txtCount;
    long umdCount;

    private Button cancelButton;

    private Handler handler;


    /**
     * Skips sending when message 0 is already queued, so many setCounts calls before the next
     * redraw produce one update showing the newest values. Before onCreate creates the handler, it
     * does nothing.
     */
    private void refreshCounts() {
        if (handler != null) {
            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    @SuppressLint("InflateParams")
    public ScanDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.mb_book_import_scan_dialog, null);
        progressImage = contentView.findViewById(R.id.scan_progress);
        ((AnimationDrawable)progressImage.getDrawable()).start();
        fileText = contentView.findViewById(R.id.scan_file);
        epubText = contentView.findViewById(R.id.scan_epub);
        txtText = contentView.findViewById(R.id.scan_txt);
        umdText = contentView.findViewById(R.id.scan_umd);

        cancelButton = contentView.findViewById(R.id.cancel_scan);
        cancelButton.setBackgroundDrawable(SkinManager.getButtonBackground(getContext()));
    }

    /**
     * Exposed so the caller can attach its own click handling, since the dialog sets none.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    public void setCounts(long fileCount, long epubCount, long txtCount, long umdCount) {
        this.fileCount = fileCount;
        this.epubCount = epubCount;
        this.txtCount = txtCount;
        this.umdCount = umdCount;
        refreshCounts();
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        handler = new ScanHandler(this);

        setContentView(contentView);
        refreshCounts();
    }}
