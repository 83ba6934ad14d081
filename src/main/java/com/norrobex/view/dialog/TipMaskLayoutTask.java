/*
 * Runs after TipDialog's root layout has been measured, because it is posted to that layout. It
 * saves the root's measured size into the dialog and creates the translucent mask once, with
 * visibility from LoadingOverlay.isEnabled.
 */
package com.norrobex.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;

import jb.activity.mbook.ui.LoadingOverlay;

class TipMaskLayoutTask implements Runnable {
    final TipDialog tipDialog;
    private final Context context;

    TipMaskLayoutTask(TipDialog tipDialog, Context context) {
        this.tipDialog = tipDialog;
        this.context = context;
    }

    public void run() {
        this.tipDialog.maskWidth = this.tipDialog.rootLayout.getMeasuredWidth();
        this.tipDialog.maskHeight = this.tipDialog.rootLayout.getMeasuredHeight();
        if (this.tipDialog.maskView == null) {
            this.tipDialog.maskView = new View(this.context);
            this.tipDialog.maskView.setBackgroundColor(this.context.getResources().getColor(
                    R.color._B5000000));
            if (LoadingOverlay.isEnabled(this.context)) {
                this.tipDialog.maskView.setVisibility(View.VISIBLE);
            } else {
                this.tipDialog.maskView.setVisibility(View.GONE);
            }
        }
        // The mask spans full width (-1) and the measured root height, covering the content. It
        // must be added once only, since a view that already has a parent cannot be added again.
        this.tipDialog.rootLayout.addView(this.tipDialog.maskView, new ViewGroup.LayoutParams(-1,
                this.tipDialog.maskHeight));
    }
}
