/*
 * Bridges calls from web pages in an X5 WebView to native actions of the owning X5WebViewActivity,
 * through overrides of JsBridge methods. A call is answered in one of four ways: it evaluates a
 * "javascript:...Callback(value)" URL back into the activity's WebView, forwards to the activity's
 * comment manager, starts another activity, or posts a small task object to the UI thread. The
 * only state is the activity reference, whose webView, commentManager and topView fields the
 * methods read at call time.
 */
package com.norrobex.webView;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.recharge.JsBridge;
import com.norrobex.recharge.RechargeActivity;
import com.norrobex.user.UserLoginActivity;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.Logger;
import com.tencent.smtt.sdk.WebView;

import jb.activity.mbook.business.comic.ComicIntroduceActivity;

public class X5JavaScriptInterface extends JsBridge {
   /**
    * Owning activity, fixed at construction; every bridge method reaches the WebView, title views
    * and comment manager through it.
    */
   final X5WebViewActivity activity;

   public X5JavaScriptInterface(X5WebViewActivity activity) {
      this.activity = activity;
   }

   @Override
   public void AliPay(String orderInfo, String extra) {
   }

   @Override
   public void AliPayNew(String orderInfo) {
   }

   @Override
   public void SmsRegex(String regex, String port, String content) {
   }

   @Override
   public void WapPay(String orderInfo, String payUrl, String extra) {
   }

   @Override
   public void WxPay(String orderInfo, String sign, String timestamp, String extra) {
   }

   @Override
   public void WxPayV3(String orderInfo, String sign, String timestamp, String extra) {
   }

   @Override
   public void call(String number) {
      // With CALL_PHONE granted, an ACTION_CALL intent dials at once. If starting it throws, a
      // toast is shown and an ACTION_DIAL intent is tried, which only opens the dialer with the
      // number filled in.
      if(KeyboardUtil.hasPermission("android.permission.CALL_PHONE", this.activity)) {
         try {
            Uri uri = Uri.parse("tel:" + number);
            Intent intent = new Intent("android.intent.action.CALL", uri);
            this.activity.startActivity(intent);
         } catch (Exception e) {
            e.printStackTrace();

            try {
               Toast.makeText(this.activity, this.activity.getResources().getString(R.string.exception), 1).show();
               Uri dialUri = Uri.parse("tel:" + number);
               Intent dialIntent = new Intent("android.intent.action.DIAL", dialUri);
               this.activity.startActivity(dialIntent);
            } catch (Exception dialError) {
               Toast.makeText(this.activity, this.activity.getString(R.string.exception), 1).show();
            }
         }
      } else {
         // Without the permission nothing is dialed: a tip dialog with id -2090 shows the resource
         // message followed by the number.
         String message = this.activity.getString(R.string.rechargeactivity_1) + number;
         this.activity.showTipDialog(-2090, null, message, this.activity.getString(R.string.tip_title), this.activity.getString(R.string.sure), this.activity.getString(R.string.cancel), "", "");
      }

   }

   @Override
   public void checkVersion(int version) {
      // The version is passed to ShowLoadingTask and run on the UI thread.
      this.activity.runOnUiThread(new ShowLoadingTask(this, version));
   }

   @Override
   public void close() {
      this.activity.runOnUiThread(new FinishActivityTask(this));
   }

   @Override
   public void closeOpringTip(String tip) {
   }

   @Override
   public void download(String name, String url) {
      // Both name and url must be non-null and non-empty; otherwise the request is dropped with no
      // callback to the page.
      if(url != null && !url.equals("") && name != null && !name.equals("")) {
         FileDownloader.download(this.activity, name, url);
      }

   }

   @Override
   public void fortumoPay(String orderInfo) {
   }

   @Override
   public void getBalance(String balance) {
      // The balance argument is only a fallback. When an AccountManager instance and a UserInfo
      // exist, it is replaced by the stored balance; for example, a page passing "0" for a user
      // whose balance is 25 gets getBalanceCallback(25).
      AccountManager accountManager = AccountManager.getInstance();
      if(accountManager != null) {
         UserInfo userInfo = accountManager.getUserInfo();
         if(userInfo != null) {
            balance = String.valueOf(userInfo.getBalance());
         }
      }

      // Copied into finals so the anonymous Runnable can use them; the script is evaluated on the
      // UI thread.
      final WebView webView = this.activity.webView;
      // The value is appended as written, with no quotes, so the page receives whatever text the
      // balance string holds as the callback argument.
      final StringBuilder script = (new StringBuilder("javascript:getBalanceCallback(")).append(balance).append(")");
      this.activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            webView.a(script.toString());
         }
      });
   }

   @Override
   public void getChannel() {
      // If the WebView is already null, the page gets no callback.
      if(this.activity.webView != null) {
         WebView webView = this.activity.webView;
         StringBuilder script = (new StringBuilder("javascript:getChannelCallback(")).append(AppConfig.channel).append(")");
         webView.a(script.toString());
      }

   }

   @Override
   public void getCommentsData(String topicId, int page, int pageSize) {
      // Comment loading, praising and replying are all no-ops when the activity has no comment
      // manager.
      if(this.activity.commentManager != null) {
         this.activity.commentManager.loadComments(this.activity, topicId, page, pageSize, this.activity);
      }

   }

   @Override
   public void getGGNum() {
      // Reads the value through AppConfig.getGgNum() and passes it to getGGNumCallback in the same
      // unquoted form as the other getters.
      String ggNum = AppConfig.getGgNum();
      WebView webView = this.activity.webView;
      StringBuilder script = (new StringBuilder("javascript:getGGNumCallback(")).append(ggNum).append(")");
      webView.a(script.toString());
   }

   @Override
   public void getIMEI() {
      if(this.activity.webView != null) {
         WebView webView = this.activity.webView;
         StringBuilder script = (new StringBuilder("javascript:getIMEICallback(")).append(AppConfig.imei).append(")");
         webView.a(script.toString());
      }

   }

   @Override
   public void getIMSI() {
      if(this.activity.webView != null) {
         WebView webView = this.activity.webView;
         StringBuilder script = (new StringBuilder("javascript:getIMSICallback(")).append(AppConfig.imsi).append(")");
         webView.a(script.toString());
      }

   }

   @Override
   public void getVersion() {
      if(this.activity.webView != null) {
         WebView webView = this.activity.webView;
         StringBuilder script = (new StringBuilder("javascript:getVersionCallback(")).append(AppConfig.getVersion()).append(")");
         webView.a(script.toString());
      }

   }

   @Override
   public void googlePlayPay(String productId, String extra) {
   }

   @Override
   public void jumpInto(String target) {
      // The target string is handed to OpenUrlTask and run on the UI thread.
      this.activity.runOnUiThread(new OpenUrlTask(this, target));
   }

   @Override
   public void praise(String topicId, String commentId) {
      if(this.activity.commentManager != null) {
         this.activity.commentManager.praise(topicId, commentId, this.activity);
      }

   }

   @Override
   public void setComicRecord(String comicId, String chapterId) {
      // Comic and chapter ids go to ShowChapterTask on the UI thread.
      this.activity.runOnUiThread(new ShowChapterTask(this, comicId, chapterId));
   }

   @Override
   public void setTitleColor(String color) {
      // This setter and the other title setters wrap their argument in a task and post it, because
      // Android views may only be changed on the UI thread.
      this.activity.runOnUiThread(new SetTextColorTask(this, color));
   }

   @Override
   public void setTitleText(String title) {
      this.activity.runOnUiThread(new SetTitleTask(this, title));
   }

   @Override
   public void setTitleTextWithAlign(String title, int align) {
      // Nothing is posted unless the title is non-empty and the activity has a topView. The align
      // value passes through unchanged.
      if(!TextUtils.isEmpty(title) && this.activity.topView != null) {
         this.activity.runOnUiThread(new ShowContentTask(this, align, title));
      }

   }

   @Override
   public void setTitleViewColor(String color) {
      this.activity.runOnUiThread(new SetBackgroundColorTask(this, color));
   }

   @Override
   public void setTitleVisible(int visibility) {
      this.activity.runOnUiThread(new SwitchViewTask(this, visibility));
   }

   @Override
   public void showOpringTip() {
   }

   @Override
   public void sms(String number, String content, String extra, String callback) {
   }

   @Override
   public void smsBg(String number, String content, String extra, String callback) {
   }

   @Override
   public void startComicIntroActivity(String comicId, String comicName) {
      // The ComicIntroduceActivity screen reads the ids from the "comic_id" and "comic_name"
      // extras.
      Intent intent = new Intent(this.activity, ComicIntroduceActivity.class);
      intent.putExtra("comic_id", comicId);
      intent.putExtra("comic_name", comicName);
      this.activity.startActivity(intent);
   }

   @Override
   public void startLoginActivity() {
      Intent intent = new Intent(this.activity, UserLoginActivity.class);
      // Request code 100 lets the activity recognise the login result in onActivityResult.
      this.activity.startActivityForResult(intent, 100);
   }

   @Override
   public void startRechargeActivity() {
      Intent intent = new Intent(this.activity, RechargeActivity.class);
      // The fixed "orderFrom" extra marks recharges started from this bridge.
      intent.putExtra("orderFrom", "examplepartner");
      this.activity.startActivity(intent);
   }

   @Override
   public void startRechargeActivityWithFigure(int amount) {
      Intent intent = new Intent(this.activity, RechargeActivity.class);
      // The page-supplied amount goes in "gameOrderAmount", next to the same "orderFrom" tag as
      // the plain recharge entry.
      intent.putExtra("gameOrderAmount", amount);
      intent.putExtra("orderFrom", "examplepartner");
      this.activity.startActivity(intent);
   }

   @Override
   public void submitReplyComment(String topicId, String commentId, String content) {
      if(this.activity.commentManager != null) {
         // A log line is written before the reply is handed to the comment manager, with the
         // activity passed as the last argument.
         Logger.log("Test", "回复");
         this.activity.commentManager.submitReply(topicId, commentId, content, this.activity);
      }

   }
}
