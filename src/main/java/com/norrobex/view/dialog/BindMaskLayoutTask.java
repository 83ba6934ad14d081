/*
 * Runs after the bind dialog's root layout has been measured, because it is posted to that layout.
 * It records the root's measured width and height into the dialog. It creates the translucent mask
 * view once, with visibility taken from LoadingOverlay.isEnabled, and overlays it on the root.
 */
package com.norrobex.view.dialog;

import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;

import jb.activity.mbook.ui.LoadingOverlay;

class BindMaskLayoutTask implements Runnable {
    final BindPhoneDialog dialog;

    BindMaskLayoutTask(BindPhoneDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        this.dialog.maskWidth = this.dialog.rootLayout.getMeasuredWidth();
        this.dialog.maskHeight = this.dialog.rootLayout.getMeasuredHeight();
        if (this.dialog.maskView == null) {
            this.dialog.maskView = new View(this.dialog.getContext());
            this.dialog.maskView.setBackgroundColor(this.dialog.getContext().getResources()
                    .getColor(R.color._B5000000));
            if (LoadingOverlay.isEnabled(this.dialog.getContext())) {
                this.dialog.maskView.setVisibility(View.VISIBLE);
            } else {
                this.dialog.maskView.setVisibility(View.GONE);
            }
        }
        // The mask spans full width (-1) and exactly the measured root height. It must be added
        // only once, because adding a view that already has a parent throws.
        this.dialog.rootLayout.addView(this.dialog.maskView, new ViewGroup.LayoutParams(-1,
                this.dialog.maskHeight));
    }
}
