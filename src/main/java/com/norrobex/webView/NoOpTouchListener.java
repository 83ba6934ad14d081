/*
 * Touch listener that consumes nothing: returning false lets every event go on to the view's own
 * handling, and the stored activity is unused.
 */
package com.norrobex.webView;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
   final X5WebViewActivity activity;

   NoOpTouchListener(X5WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      return false;
   }
}
