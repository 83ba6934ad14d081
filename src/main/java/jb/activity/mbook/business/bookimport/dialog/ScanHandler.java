/*
 * Redraws the scan dialog's four counters from its current count fields whenever any message
 * arrives, ignoring what the message holds. It keeps a reference to the dialog it updates.
 */
package jb.activity.mbook.business.bookimport.dialog;

import android.os.Handler;
import android.os.Message;

class ScanHandler extends Handler {


    final ScanDialog dialog;

    ScanHandler(
            ScanDialog dialog
    ){
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        dialog.fileText.setText(String.valueOf(dialog.fileCount));
        dialog.epubText.setText(String.valueOf(dialog.epubCount));
        dialog.txtText.setText(String.valueOf(dialog.txtCount));
        dialog.umdText.setText(String.valueOf(dialog.umdCount));
    }
}
