/*
 * Overrides that take a progress value or a page title and reflect them in the activity's progress
 * bar and top bar. They write the activity's progressBar, topView and titleSet fields directly.
 * The third override only defers to the base class.
 */
package com.norrobex.webView;

import android.view.View;
import com.tencent.smtt.export.external.b.o;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.v;

class X5WebChromeClient extends v {
   final X5WebViewActivity activity;

   X5WebChromeClient(X5WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void a(WebView view, int progress) {
      super.a(view, progress);
      // At 100 the bar is hidden with GONE. Below 100, only an INVISIBLE (4) bar is switched back
      // to VISIBLE, while a GONE bar stays GONE. The progress value is updated either way.
      if(progress == 100) {
         this.activity.progressBar.setVisibility(View.GONE);
      } else {
         if(4 == this.activity.progressBar.getVisibility()) {
            this.activity.progressBar.setVisibility(View.VISIBLE);
         }

         this.activity.progressBar.setProgress(progress);
      }
   }

   // Only the first page title is shown in the top bar.
   @Override
   public void a(WebView view, String title) {
      super.a(view, title);
      if(!this.activity.titleSet) {
         this.activity.topView.setTitleText(title);
         // titleSet lives on the activity, which never clears it, so later titles are ignored for
         // the life of the activity.
         this.activity.titleSet = true;
      }
   }

   @Override
   public boolean a(WebView view, String url, String message, String defaultValue, o result) {
      return super.a(view, url, message, defaultValue, result);
   }
}
