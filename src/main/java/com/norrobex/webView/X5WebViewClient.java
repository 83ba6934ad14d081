/*
 * Overrides that change what the activity shows for an error code or a url. On error the web view
 * is hidden and the net_fail view shown. A url that is not http or https is opened with a VIEW
 * intent. The override taking host and realm does nothing, and the last one defers to the base
 * class.
 */
package com.norrobex.webView;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import android.view.View;
import com.chick.read.R;
import com.tencent.smtt.export.external.b.t;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.ag;

class X5WebViewClient extends ag {
   final X5WebViewActivity activity;

   X5WebViewClient(X5WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void a(WebView view, int errorCode, String description, String failingUrl) {
      super.a(view, errorCode, description, failingUrl);
      // The web view stays GONE afterwards; nothing in these files shows it again.
      view.setVisibility(View.GONE);
      this.activity.findViewById(R.id.net_fail).setVisibility(View.VISIBLE);
   }

   @Override
   public void a(WebView view, com.tencent.smtt.export.external.b.f handler, String host, String realm) {
   }

   // Non-http(s) links are handed to other apps; web links stay in the view.
   @Override
   public boolean a(WebView view, String url) {
      boolean handled = false;
      if(!TextUtils.isEmpty(url) && !url.startsWith("http:") && !url.startsWith("https:")) {
         try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.activity.startActivity(intent);
            handled = true;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return handled;
   }

   @Override
   public t b(WebView view, String url) {
      return super.b(view, url);
   }
}
