/*
 * Full-screen page that wires a web view to the app. onCreate reads the intent's content type, url
 * and comic ids, then finds the views. It configures the web view with the X5WebViewClient,
 * X5WebChromeClient and X5JavaScriptInterface helpers and loads the url with extra query
 * parameters. Those helpers and the drag listeners share the package-visible fields webView,
 * topView, progressBar, backButton, commentManager and titleSet. Comment requests made by the page
 * return through handleData and error, which answer with callback scripts. A login result on
 * request code 0 resumes a load that needed the account number, and onNewIntent reloads the page
 * with the new intent.
 */
package com.norrobex.webView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.net.DeviceUtil;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.user.UserLoginActivity;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TopView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.aa;
import com.tencent.smtt.sdk.b_2;
import com.tencent.smtt.sdk.x;
import com.tencent.smtt.sdk.y;
import com.tencent.smtt.sdk.z;

import jb.activity.mbook.business.comic.ComicIntroduceActivity;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.business.topic.TopicCommentManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class X5WebViewActivity extends BaseActivity implements View.OnClickListener, RequestListener, b_2 {
   public static final String KEY_COMICID = "comic_id";
   public static final String KEY_COMICNAME = "comic_name";
   public static final String KEY_CONTENT_TYPE = "type";
   public static final String KEY_URL = "url";
   public static final int TYPE_COMIC = 1;
   public static final int TYPE_DEFAULT = 0;
   public static final int TYPE_FEATURE = 3;
   public static final int TYPE_TOPIC = 2;
   private X5JavaScriptInterface jsInterface;
   private String url;
   private int contentType;
   private String comicId;
   private String comicName;
   private View maskView;
   TopicCommentManager commentManager;
   WebView webView = null;
   TopView topView = null;
   ProgressBar progressBar = null;
   View backButton = null;
   private View introButton = null;
   ViewGroup parentLayout = null;
   private NetFailShowView netFailView = null;
   /**
    * Returned by getFunid; readIntent and onNewIntent switch it between two codes depending on
    * whether the content type is TYPE_COMIC.
    */
   private int funId = -2081;
   /**
    * Counts intro clicks since the last getUserDeepData call, which resets it to zero.
    */
   private int introClickCount = 0;
   /**
    * Set by X5WebChromeClient after the first title is shown; nothing in this class clears it.
    */
   boolean titleSet = false;

   // Builds the error object handed to the page's JavaScript callbacks.
   private String errorJson(int errorCode) {
      // Example: 404 gives {error:{errorStat:"NOT_FOUND"}} and 204 gives NO_CONTENT; any other
      // code, 500 or 0 alike, gives OTHER_ERROR. The keys are unquoted, so the result is a script
      // literal rather than strict JSON.
      StringBuffer buffer = new StringBuffer();
      buffer.append("{error:{errorStat:\"");
      if(errorCode == 204) {
         buffer.append("NO_CONTENT");
      } else if(errorCode == 404) {
         buffer.append("NOT_FOUND");
      } else {
         buffer.append("OTHER_ERROR");
      }

      buffer.append("\"}}");
      return buffer.toString();
   }

   /**
    * Expects readIntent to have set contentType, since the visibility of the two floating buttons
    * depends on it.
    */
   private void initViews() {
      this.commentManager = TopicCommentManager.getInstance();
      this.backButton = this.findViewById(R.id.back);
      this.introButton = this.findViewById(R.id.intro);
      this.topView = (TopView)this.findViewById(R.id.topview);
      this.parentLayout = (ViewGroup)this.findViewById(R.id.parent);
      this.webView = (WebView)this.findViewById(R.id.x5webView);
      this.progressBar = (ProgressBar)this.findViewById(R.id.myProgressBar);
      this.netFailView = (NetFailShowView)this.findViewById(R.id.net_fail);
      this.topView.setCenterTitle("");
      this.topView.setActivity(this);
      this.topView.setSearchVisibility(8);
      this.topView.setSelectionVisibility(8);
      this.topView.setCenterTitleVisibility(0);
      this.topView.getLeftLayout().setOnClickListener(this);
      this.backButton.setOnClickListener(this);
      this.introButton.setOnClickListener(this);
      // The content-type branch below sets the back button's visibility again, so the value chosen
      // here does not survive initViews.
      this.updateBackButton();
      ActivitySkinApplier.apply(this, this.parentLayout);
      if(this.contentType == TYPE_COMIC) {
         this.backButton.setVisibility(View.GONE);
         this.introButton.setVisibility(View.VISIBLE);
         // Comic pages show the data-usage warning toast whenever getNetworkType returns anything
         // other than 2.
         if(DeviceUtil.getNetworkType(this) != 2) {
            ToastUtil.showToast(this, "应用检测到您不在wifi网络下,可能会造成大量流量消耗,请注意!");
         }
      } else {
         this.backButton.setVisibility(View.VISIBLE);
         this.introButton.setVisibility(View.GONE);
      }

      this.maskView = new View(this);
      this.maskView.setBackgroundColor(this.getResources().getColor(R.color._B5000000));
      LoadingOverlay.apply(this, this.maskView, false);
      // Each button gets its own drag listener, so dragging a button is not taken as a click.
      this.backButton.setOnTouchListener(new BackButtonDragListener(this));
      this.introButton.setOnTouchListener(new IntroButtonDragListener(this));
   }

   private void readIntent() {
      Intent intent = this.getIntent();
      this.contentType = intent.getIntExtra(KEY_CONTENT_TYPE, TYPE_DEFAULT);
      // A type not listed here, for example 5, keeps the initial funId and leaves the comic fields
      // null.
      switch(this.contentType) {
      case TYPE_DEFAULT:
      case TYPE_TOPIC:
      case TYPE_FEATURE:
         this.funId = -2081;
         break;
      case TYPE_COMIC:
         this.comicId = intent.getStringExtra(KEY_COMICID);
         this.comicName = intent.getStringExtra(KEY_COMICNAME);
         this.funId = -3004;
      }

      this.url = intent.getStringExtra(KEY_URL);
   }

   /**
    * Must run after initViews, which assigns webView.
    */
   private void setupWebView() {
      if(this.webView == null) {
         this.finish();
      }

      x settings = this.webView.e();
      settings.g(true);
      settings.l(true);
      settings.c(true);
      settings.a(y.NARROW_COLUMNS);
      settings.a(false);
      settings.b(true);
      settings.e(true);
      settings.f(true);
      settings.d(true);
      settings.h(true);
      settings.i(true);
      settings.j(true);
      settings.k(true);
      settings.a(Long.MAX_VALUE);
      settings.a(z.ON_DEMAND);
      settings.a(aa.HIGH);
      settings.a(2);
      // onDownloadStart relies on jsInterface, which is assigned just below.
      this.webView.a((b_2) this);
      this.webView.f().setClickable(true);
      this.webView.f().setOnTouchListener(new NoOpTouchListener(this));
      this.jsInterface = new X5JavaScriptInterface(this);
      // The same jsInterface object is passed twice, under "x5JavaScriptInterface" and
      // "ggbookcontact".
      this.webView.a(this.jsInterface, "x5JavaScriptInterface");
      this.webView.a(this.jsInterface, "ggbookcontact");
      this.webView.a(new X5WebViewClient(this));
      this.webView.a(new X5WebChromeClient(this));
   }

   private void loadUrl() {
      if(TextUtils.isEmpty(this.url)) {
         ToastUtil.showTip(this, "URL为空");
         this.finish();
      } else {
         StringBuffer buffer = new StringBuffer(this.url);
         if(this.contentType == TYPE_TOPIC) {
            buffer.append("&platform=android");
         }

         if(this.contentType != TYPE_DEFAULT) {
            // Without an account number nothing is loaded. Login starts with request code 0, and
            // onActivityResult completes the load; this.url is left as the intent url.
            if(TextUtils.isEmpty(AppConfig.getGgNum())) {
               this.startActivityForResult(new Intent(this, UserLoginActivity.class), 0);
               return;
            }

            buffer.append("&gg=").append(AppConfig.getGgNum());
         }

         this.url = buffer.toString();
         this.webView.a(this.url);
      }

   }

   /**
    * The floating back button appears only when the top bar is not VISIBLE.
    */
   final void updateBackButton() {
      this.backButton.setVisibility(this.topView.getVisibility() == View.VISIBLE?View.GONE:View.VISIBLE);
   }

   @Override
   protected void applySkinChanged() {
      super.applySkinChanged();
      this.topView.applySkin(SkinManager.getTopBackground(this), SkinManager.getTopTextColor(this));
   }

   @Override
   public void error(NetRequest2 request) {
      String requestKey = request.getRequestKey();
      int errorCode = request.getErrorCode();
      if(requestKey.equals("topic_comment_data") && this.webView != null) {
         StringBuilder script = (new StringBuilder("javascript:getCommentsDataCallback(")).append(this.errorJson(errorCode)).append(")");
         this.webView.a(script.toString());
      } else if(requestKey.equals("topic_deliver_comment") && this.webView != null) {
         StringBuilder script = (new StringBuilder("javascript:submitReplyCommentCallback(")).append(this.errorJson(errorCode)).append(")");
         this.webView.a(script.toString());
      } else if(requestKey.equals("topic_praise_comment") && this.webView != null) {
         StringBuilder script = (new StringBuilder("javascript:praiseCallback(")).append(this.errorJson(errorCode)).append(")");
         this.webView.a(script.toString());
      }

   }

   @Override
   public void finish(NetRequest2 request) {
   }

   @Override
   protected void applyNightMode() {
      super.applyNightMode();
      // The same mask view is applied again, this time with true.
      LoadingOverlay.apply(this, this.maskView, true);
   }

   @Override
   public int getFunid() {
      return this.funId;
   }

   @Override
   public String getUserDeepData() {
      // Deep data is built from the comic id and the click count, and the count then starts over,
      // so each report covers only the clicks since the previous one.
      String deepData = StatisticsManager.buildDeepData(this.comicId, this.introClickCount);
      this.introClickCount = 0;
      return deepData;
   }

   @Override
   public void handleData(NetRequest2 request, ProtocolResponse response) {
      String requestKey = request.getRequestKey();
      // The response and its request key are handed to a CommentCallbackTask posted to the UI
      // thread.
      this.runOnUiThread(new CommentCallbackTask(this, requestKey, response));
   }

   @Override
   public boolean isRecycle() {
      return false;
   }

   @Override
   public void notNetConnection(NetRequest2 request) {
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      switch(requestCode) {
      case 0:
         // OK and CANCELED are treated alike; what decides is whether an account number now
         // exists.
         if(resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            if(!TextUtils.isEmpty(AppConfig.getGgNum())) {
               StringBuilder urlBuilder = new StringBuilder(String.valueOf(this.url));
               StringBuilder withParam = urlBuilder.append("&gg=");
               String ggNum = AppConfig.getGgNum();
               this.url = withParam.append(ggNum).toString();
               if(this.webView != null) {
                  this.webView.a(this.url);
               }

               return;
            }

            // Still no account number: a tip toast is shown and the page closes.
            ToastUtil.showTip(this, "登录后查看更多精彩内容哦~~");
            this.finish();
            return;
         }
      // Other request codes, including 100 from the bridge's login call, and other result codes do
      // nothing.
      default:
      }
   }

   @Override
   public void onClick(View view) {
      // The top bar's left area and the floating back button both close the page.
      if(view == this.topView.getLeftLayout()) {
         this.finish();
      } else if(view == this.backButton) {
         this.finish();
      } else if(view == this.introButton) {
         // The intro button acts only for a non-empty comicId; each click is recorded and added to
         // introClickCount.
         if(!TextUtils.isEmpty(this.comicId)) {
            Intent intent = new Intent(this, ComicIntroduceActivity.class);
            intent.putExtra("comic_id", this.comicId);
            intent.putExtra("comic_name", this.comicName);
            this.startActivity(intent);
            StatisticsManager.recordEvent("btnintro_in_pageread_click_count");
            ++this.introClickCount;
         }
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Order matters: readIntent fills contentType and url for initViews and loadUrl, initViews
      // assigns webView for setupWebView, and loadUrl runs last.
      this.setContentView(R.layout.x5webview_activity);
      this.readIntent();
      this.initViews();
      this.setupWebView();
      this.restartIfLocaleChanged();
      this.applySkinChanged();
      this.loadUrl();
   }

   @Override
   public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
      // Routes through jsInterface.download with a fixed name, so the non-empty url check and the
      // FileDownloader lookup apply.
      this.jsInterface.download("文件", downloadUrl);
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      // BACK is consumed after calling webView.b() when webView.a() returns true; otherwise the
      // activity's default handling applies.
      if(keyCode == KeyEvent.KEYCODE_BACK && this.webView.a()) {
         this.webView.b();
      } else {
         handled = super.onKeyDown(keyCode, event);
      }

      return handled;
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean handled;
      // MENU key releases are consumed and never reach the base class.
      if(keyCode == KeyEvent.KEYCODE_MENU) {
         handled = true;
      } else {
         handled = super.onKeyUp(keyCode, event);
      }

      return handled;
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // Repeats readIntent's choice of funId, comic fields and button visibility, but keeps the
      // existing views and web view setup.
      this.contentType = intent.getIntExtra(KEY_CONTENT_TYPE, TYPE_DEFAULT);
      if(this.contentType == TYPE_COMIC) {
         this.comicId = intent.getStringExtra(KEY_COMICID);
         this.comicName = intent.getStringExtra(KEY_COMICNAME);
         this.funId = -3004;
         this.backButton.setVisibility(View.GONE);
         this.introButton.setVisibility(View.VISIBLE);
         if(DeviceUtil.getNetworkType(this) != 2) {
            ToastUtil.showToast(this, "应用检测到您不在wifi网络下,可能会造成大量流量消耗,请注意!");
         }
      } else {
         this.funId = -2081;
         this.backButton.setVisibility(View.VISIBLE);
         this.introButton.setVisibility(View.GONE);
      }

      this.url = intent.getStringExtra(KEY_URL);
      // The new url is loaded only if the web view exists, and it passes through loadUrl's
      // parameter and login rules; titleSet stays true.
      if(this.webView != null) {
         this.loadUrl();
      }

   }
}
