/*
 * Shows a topic's pages and its paged comment list, and lets a logged-in user post comments, reply
 * to a comment and praise one. Each network call is a NetRequest that carries a string tag and has
 * this activity as listener. handleData routes successful replies by tag. error and
 * notNetConnection hand the request to Runnables on the UI thread, which read the tag again.
 * Loading the topic page triggers the first comment page, and later pages come from the list
 * footer or list edge. Fields such as page, commentData, footer and publishButton are shared with
 * those Runnables. replyCommentId and clickedPosition carry state from a tap to its request and
 * reply.
 */
package jb.activity.mbook.business.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.account.AccountManager;
import com.norrobex.event.NetResultListener;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.util.FileNameUtil;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.Logger;
import com.norrobex.util.ToastUtil;
import com.norrobex.user.UserLoginActivity;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.RetryListener;
import com.norrobex.view.TopView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.util.NightModeOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, NetResultListener, RequestListener, RetryListener, CommentClickListener {
  ListViewExt listView;
  private TopView topView;
  NetFailShowView netFailView;
  LoadingView loadingView;
  EditText commentInput;
  Button publishButton;
  private int topicId;
  ListViewBottom footer;
  private String topicName;
  ImageView emptyImage;
  BookClickHandler clickHandler;
  TopicCommentAdapter adapter;
  private TopicPageData pageData;
  CommentPageData commentData;
  private int inputStart;
  /**
   * Text as it was before the latest edit, captured in beforeTextChanged so onTextChanged can
   * restore it when an insert holds a rejected character.
   */
  private String lastInput;
  /**
   * True only between the restoring setText and the onTextChanged call that setText fires. It
   * stops that call from checking again and stops beforeTextChanged from overwriting lastInput.
   */
  private boolean restoringInput;
  private View overlay;
  /**
   * Id of the comment being replied to, or -1 for a top-level comment. A reply tap sets it; Back
   * or emptying the input clears it.
   */
  private int replyCommentId = -1;
  /**
   * List position of the last praise tap. parsePraiseResult uses it to find the comment to mark,
   * so it must still point at that comment when the reply arrives.
   */
  private int clickedPosition = -1;
  /**
   * Number of comments requested per page.
   */
  private int pageSize = 10;
  /**
   * Zero-based index of the next comment page to request. handleData increments it after every
   * comment reply, and TopicFooterUpdater compares it with the page count.
   */
  int page = 0;
  private boolean loading = false;
  private int scrollOffset = 0;

    /**
     * Returns null when no gg number is available; if a user manager exists, it also toasts and
     * opens login. Also returns null for an unknown op. Signed text is
     * "android"+gg+topicId+suffix, and praise puts commentId before its suffix. Example: gg 123,
     * topic 5, comment 9 gives "android12359NorroBexTopicCommentPraise".
     */
    private String buildSignature(String op, int topicId, int commentId){
        String sign = null;
        AccountManager accountManager = AccountManager.getInstance();
        String gg = null;
        // With no AccountManager instance, gg stays null and the method returns null without
        // prompting for login.
        if (accountManager != null) {
            UserInfo userInfo = accountManager.getUserInfo();
            if ((userInfo != null) && (!TextUtils.isEmpty(userInfo.getGgNum()))) {
                gg = userInfo.getGgNum();
            } else {
                ToastUtil.showToast(this, "请登录后再进行评论~~");
                startActivity(new Intent(this, UserLoginActivity.class));
            }
        }

        if(!TextUtils.isEmpty(gg)){
            //客户端标识android+用户gg号+topicId+”NorroBexTopicComment”
            StringBuffer signSource = new StringBuffer();
            signSource.append("android");
            // An empty op also yields null.
            if(!TextUtils.isEmpty(op)){
                if(op.equals("topic_deliver_comment")){
                    signSource.append(gg).append(topicId).append("NorroBexTopicComment");
                }else if(op.equals("topic_praise_comment")){
                    signSource.append(gg).append(topicId).append(commentId).append("NorroBexTopicCommentPraise");
                }else{
                    return sign;
                }
                try {
                    Logger.log("TopicActivity", signSource.toString());
                    // A failed encoding leaves sign null, and both callers then send nothing.
                    sign = FileNameUtil.encode(signSource.toString(), false);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return sign;
    }

  /**
   * Wires the views to this activity. It must run after setContentView and before any request,
   * because loadTopicPage and the response Runnables use loadingView, footer and listView. The
   * footer starts in state 0 and reports its request click to onRequestClick. The title falls back
   * to R.string.topic when no topicName was passed.
   */
  private void initViews(){
    this.listView = ((ListViewExt)findViewById(R.id.lsv));
    this.footer = new ListViewBottom(this);
    this.footer.setRequestListener(this);
    this.footer.setState(0);
    this.listView.addFooterView(this.footer);
    this.listView.setOnEdgeListener(new TopicListEdgeListener(this));
    this.listView.setOnScrollListener(this);
    this.adapter = new TopicCommentAdapter(this);
    this.adapter.setCommentClickListener(this);
    this.topView = ((TopView)findViewById(R.id.topview));
    if (TextUtils.isEmpty(this.topicName))
      this.topView.setTitleRes(R.string.topic);
    else
      this.topView.setTitle(this.topicName);
    this.topView.setListener(this);
    this.netFailView = ((NetFailShowView)findViewById(R.id.netFailView));
    this.netFailView.setRetryListener(this);
    this.loadingView = ((LoadingView)findViewById(R.id.loadingView));
    this.commentInput = ((EditText)findViewById(R.id.topic_comment_content));
    this.publishButton = ((Button)findViewById(R.id.topic_comment_publish));
    this.publishButton.setOnClickListener(this);
    this.commentInput.addTextChangedListener(this);
    ActivitySkinApplier.apply(this, this.topView);
    applySkinChanged();
  }

  /**
   * Requests the topic data under the tag topic_page_data; handleData then shows the pages and
   * asks for comments. A topicId of 0, which is the default when the intent has no extra, sends
   * nothing and leaves the loading view hidden.
   */
  private void loadTopicPage(int topicId){
    if(topicId!=0){
      NetRequest request = new NetRequest();
      request.setContentType("application/json;charset=utf-8");
      request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
      request.setUrl("/v1/topic/android/" + topicId + "?");
      request.setTag("topic_page_data");
      request.setListener(this);
      request.send();
      this.loadingView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Posts a praise for one comment, with the signature as body param "data". No request is made
   * when buildSignature returns null. The reply goes to parsePraiseResult, which depends on
   * clickedPosition.
   */
  private void praiseComment(int topicId, int commentId){
    String sign = buildSignature("topic_praise_comment", topicId, commentId);
    if(!TextUtils.isEmpty(sign)){
      NetRequest request = new NetRequest();
      request.setMethod(HttpMethod.POST);
      request.setContentType("application/json;charset=utf-8");
      request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
      request.setUrl("/v1/topic/" + topicId + "/comment/praise/" + commentId + "?");
      request.addBodyParam("data", sign);
      request.setTag("topic_praise_comment");
      request.setListener(this);
      request.send();
    }
  }

  /**
   * Posts the trimmed text with its signature, and adds replyCommentId only when replying. The
   * deliver signature does not include the comment id.
   */
  private void deliverComment(int topicId, String content){
    String sign = buildSignature("topic_deliver_comment", topicId, replyCommentId);
    if(!TextUtils.isEmpty(sign)){
      NetRequest request = new NetRequest();
      request.setMethod(HttpMethod.POST);
      request.setContentType("application/json;charset=utf-8");
      request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
      request.setUrl("/v1/topic/" + topicId + "/comment?");
      request.addParam("content", content);
      request.addParam("sign", sign);
      if(this.replyCommentId != -1){
        request.addParam("replyCommentId", this.replyCommentId+"");
      }
      request.setTag("topic_deliver_comment");
      request.setListener(this);
      request.send();
    }
    // Runs on every call, including when no request went out. afterTextChanged re-enables the
    // button on the next non-blank edit, and the error handlers re-enable it after a failed post.
    this.publishButton.setEnabled(false);
  }

  private void showPages(ArrayList pageList){
    // Hands the page list to the UI thread through ShowPagesRunnable.
    runOnUiThread(new ShowPagesRunnable(this, pageList));
  }

  private void showComments(CommentPageData data){
    runOnUiThread(new ShowCommentsRunnable(this, data));
  }

  /**
   * Accepts 0, tab, newline, carriage return, and chars from space up to 55295 or from 57344 to
   * 65533. A UTF-16 surrogate half, such as either char of an emoji, falls in the gap and is
   * rejected, as are 65534 and 65535.
   */
  private boolean isValidXmlChar(char ch){
    return (ch == 0) || (ch == '\t') || (ch == '\n') || (ch == '\r') || ((ch >= ' ') && (ch <= 55295)) || ((ch >= 57344) && (ch <= 65533)) || ((ch >= 65536) && (ch <= 1114111));
  }

  /**
   * Requests comment page number page with pageSize items under the tag topic_comment_data, then
   * posts CommentLoadingRunnable. It is called after the topic data arrives and on each footer
   * request, and does nothing when topicId is 0.
   */
  private void loadComments(int topicId){
    if(topicId !=0 ){
      NetRequest request = new NetRequest();
      request.setMethod(HttpMethod.GET);
      request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
      request.setContentType("application/json;charset=utf-8");
      request.setUrl("/v1/topic/" + topicId + "/comment?");
      request.addIntParam("page", this.page);
      request.addIntParam("size", this.pageSize);
      request.setTag("topic_comment_data");
      Logger.log("TopicActivity", request.getUrl());
      request.setListener(this);
      request.send();
      runOnUiThread(new CommentLoadingRunnable(this));
    }
  }

  /**
   * On errorCode SUCCESS, builds a CommentInfo from "data" with type 2 and the first flag set,
   * adds it to the adapter, and posts the added and success-toast Runnables. Any other code posts
   * CommentFailRunnable with errorMsg. A missing "error" or "data" key throws JSONException, which
   * is only logged, so the user sees no message.
   */
  private void parseDeliverResult(String data){
    try{
      JSONObject root = new JSONObject(data);
      if(root!=null){
        JSONObject error = root.getJSONObject("error");
        if(error!=null){
          String errCode = JsonUtil.getString("errorCode", error);
          String errorMsg = JsonUtil.getString("errorMsg", error);
          if(errCode.equals("SUCCESS")){
            JSONObject dataObj = root.getJSONObject("data");
            if(dataObj != null){
              CommentInfo comment = new CommentInfo(dataObj);
              comment.setType(2);
              comment.setFirst(true);
              // The comment at index 0 of the new comments loses its first flag.
              // FirstCommentRunnable is posted only when there are no new comments yet.
              if(this.adapter.getNewComments()!= null && this.adapter.getNewComments().size()>0){
                ((CommentInfo)this.adapter.getNewComments().get(0)).setFirst(false);
              }else{
                runOnUiThread(new FirstCommentRunnable(this));
              }
              this.adapter.addComment(comment);
              runOnUiThread(new CommentAddedRunnable(this));
              runOnUiThread(new PublishSuccessToast(this));
            }
          }else{
            runOnUiThread(new CommentFailRunnable(this, errorMsg));
          }
        }
      }
    }catch(JSONException e){
      e.printStackTrace();
    }
  }

  /**
   * On SUCCESS, marks the comment at clickedPosition as praised, raises its count, stores the new
   * count in the adapter's praise-count map under the comment id, and posts PraiseSuccessRunnable.
   * An empty or different errorCode posts PraiseFailRunnable. Empty data does nothing.
   */
  private void parsePraiseResult(String data){

      if (!TextUtils.isEmpty(data))
        try {
          JSONObject jsonObj = new JSONObject(data).getJSONObject("error");
          if (jsonObj != null) {
            String errCode = JsonUtil.getString("errorCode", jsonObj);
            if (!TextUtils.isEmpty(errCode) && errCode.equals("SUCCESS")) {
                if ((this.adapter != null) && (this.adapter.getComments() != null)) {
                  CommentInfo commentInfo = (CommentInfo) this.adapter.getComments().get(this.clickedPosition);
                  commentInfo.setPraised(true);
                  commentInfo.increasePraiseCount();
                  this.adapter.getPraiseCounts().put(commentInfo.getId(), commentInfo.getPraiseCount());
                  runOnUiThread(new PraiseSuccessRunnable(this));
                }
              } else {
                runOnUiThread(new PraiseFailRunnable(this));
              }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
    }

  @Override
  public void afterTextChanged(Editable editable) {
    // Publish is enabled only while the trimmed text is non-blank. Clearing the text also drops
    // the reply target, so the next post is top-level, but the hint is not reset here.
    if(editable == null || (TextUtils.isEmpty(this.commentInput.getText().toString().trim()) && publishButton!=null)){
      this.publishButton.setEnabled(false);
      this.replyCommentId = -1;
    }else if(editable != null && !TextUtils.isEmpty(this.commentInput.getText().toString().trim()) && this.publishButton != null){
      this.publishButton.setEnabled(true);
    }
  }

  @Override
  protected void applySkinChanged() {
    super.applySkinChanged();
    this.topView.setBackgroundImage(SkinManager.getTopBackground(this.topView.getContext()), SkinManager.getTopTextColor(this.topView.getContext()));
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    if(!this.restoringInput){
      this.lastInput = text.toString();
    }
  }

  public String concealGgNum(String origGGNum){
    if(!TextUtils.isEmpty(origGGNum)){
      // Keeps the first four and last three characters and replaces the middle with "**". For
      // example, "12345678901" gives "1234**901". String.replace swaps every occurrence of that
      // middle text. Empty or null input gives eight asterisks.
      String substring = origGGNum.substring(4, origGGNum.length() -3);
      return origGGNum.replace(substring, "**");
    }
    return "********";
  }

  @Override
  public void error(NetRequest2 request){
    Logger.log("TopicActivity", request.getResponseCode());
    // HTTP 204 (No Content) shows the empty-state header, and every other failure goes to
    // TopicCommentErrorHandler. Both run on the UI thread.
    if(request.getResponseCode() == 204){
        runOnUiThread(new TopicEmptyHeaderHandler(this, request));
    }else{
      runOnUiThread(new TopicCommentErrorHandler(this, request));
    }
  }

  @Override
  public void finish(NetRequest2 request) {}

  @Override
  protected void applyNightMode(){
    super.applyNightMode();
    NightModeOverlay.apply(this, this.overlay, true);
  }

  @Override
  public int getFunid(){
    return 55559;
  }

  @Override
  public void handleData(NetRequest2 request, ProtocolResponse response){
    // Only non-empty CommentResponse content is handled; anything else is dropped with no change
    // to the UI.
    String data;
    if(response !=null && (response instanceof CommentResponse)){
      data = ((CommentResponse)response).getContent();
      Logger.log("TopicActivity", data);
      if(!TextUtils.isEmpty(data)) {
        if (request.getTag().equals("topic_page_data")) {
          this.pageData = new TopicPageData(data);
          // Comments are requested only after the topic data has arrived.
          showPages(this.pageData.getPageInfo().getPages());
          loadComments(this.topicId);
        } else if (request.getTag().equals("topic_comment_data")) {
          this.commentData = new CommentPageData(data);
          // A page with neither hot nor normal comments adds nothing, yet page still advances and
          // the footer is updated. Page 0 replaces the whole list through ShowCommentsRunnable.
          // Later pages append only the normal comments.
          if ((this.commentData.getHotComments() != null && this.commentData.getHotComments().size() > 0) || (this.commentData.getComments() != null && this.commentData.getComments().size() > 0)) {
            if (this.page == 0) {
              showComments(this.commentData);
            } else {
              this.adapter.appendComments(commentData.getComments());
            }
          }
          runOnUiThread(new TopicFooterUpdater(this));
          this.page++;
          runOnUiThread(new CommentPageLoadedRunnable(this));
        } else if (request.getTag().equals("topic_deliver_comment")) {
          parseDeliverResult(data);
          // The keyboard is hidden for every deliver reply, whatever its errorCode.
          KeyboardUtil.hideKeyboard(this);
        } else if (request.getTag().equals("topic_praise_comment")) {
          parsePraiseResult(data);
        }
      }
    }
  }

  @Override
  public boolean isRecycle(){
    return false;
  }

  @Override
  public void notNetConnection(NetRequest2 request){
    // Requests that failed for lack of network go to TopicNetErrorHandler on the UI thread.
    runOnUiThread(new TopicNetErrorHandler(this, request));
  }

  @Override
  public void onClick(int type, int position){
    List commentInfoList = this.adapter.getComments();
    switch (type) {
      case 1052688:
        clickedPosition = position;
        if (commentInfoList != null && commentInfoList.size() >= position) {
          praiseComment(this.topicId, ((CommentInfo) this.adapter.getComments().get(position)).getId());
        }
        break;
      case 2105376:
        if (commentInfoList != null && commentInfoList.size() >= position) {
          CommentInfo commentInfo = (CommentInfo) commentInfoList.get(position);
          String ggNum = "";
          // The nickname is used when present; otherwise the masked gg number is used, for example
          // "@1234**901:".
          if (!TextUtils.isEmpty(commentInfo.getNickname())) {
            ggNum ="@" + commentInfo.getNickname() + ":";
          } else {
            ggNum = "@" + concealGgNum(commentInfo.getGgNum()) + ":";
          }
          this.commentInput.setHint(ggNum) ;
          this.replyCommentId = ((CommentInfo) commentInfoList.get(position)).getId();
          KeyboardUtil.showKeyboard(this, this.commentInput);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void onClick(View view){
    if(view == this.publishButton){
      String commentContent = this.commentInput.getText().toString().trim();
      Logger.log("TopicActivity", commentContent);
      CharSequence hint = this.commentInput.getHint();
      // If the user typed the reply hint at the start, it is stripped so only the body is sent.
      // For example, with hint "@Ann:", the text "@Ann:hi" sends "hi".
      if(this.replyCommentId != -1 && hint != null && hint.length() > 0 && commentContent.startsWith(hint.toString())){
        commentContent = commentContent.substring(hint.length());
      }
      deliverComment(topicId, commentContent);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState){
    // The layout must be set before initViews looks up views, and initViews must finish before
    // loadTopicPage shows loadingView. The overlay made afterwards is passed to NightModeOverlay
    // with false here, while applyNightMode passes true.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_topic);
    Intent intent = getIntent();
    this.topicId = intent.getIntExtra("topicId", 0);
    this.topicName = intent.getStringExtra("topicName");
    initViews();
    loadTopicPage(this.topicId);
    this.overlay = new View(this);
    this.overlay.setBackgroundColor(getResources().getColor(R.color._B5000000));
    NightModeOverlay.apply(this, this.overlay, false);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event){
    boolean b = true;
      // While a reply is pending, Back cancels it and consumes the key instead of leaving the
      // screen. Clearing the text also fires afterTextChanged, which sets replyCommentId to -1
      // again.
      if (keyCode == KeyEvent.KEYCODE_BACK && this.replyCommentId != -1) {
        this.replyCommentId = -1;
        this.commentInput.setText(null);
        this.commentInput.setHint(getResources().getString(R.string.reply_author));
      } else {
        b = super.onKeyDown(keyCode, event);
      }
    return b;
  }

  @Override
  public void onRequestClick(View view){
    // The footer's request click loads comment page number page, which already points past the
    // last loaded page.
    loadComments(this.topicId);
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){}

  @Override
  public void onScrollStateChanged(AbsListView absListView, int scrollState){
    // Any scroll state change hides the keyboard.
    KeyboardUtil.hideKeyboard(this);
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count){
    if (!this.restoringInput) {
      // Only the inserted chars are checked, and only when at least two arrive at once, as with a
      // paste or an emoji surrogate pair; single typed chars are never checked. A rejected insert
      // restores lastInput and moves the cursor to the end. The restoring setText fires this
      // method again, and that call only clears restoringInput.
      if (count >= 2) {
        // 只检查本次新输入的字符
        CharSequence chars = s.subSequence(start, start + count);
        if (containsInvalidChar(chars.toString())) {
          this.restoringInput = true;
          this.commentInput.setText(this.lastInput);
          CharSequence text = this.commentInput.getText();
          if ((text instanceof Spannable)) {
            Selection.setSelection((Spannable) text, text.length());
          }
        }
      }
    }
    else
      this.restoringInput = false;
  }

  @Override
  public void tryAgainClickListener(View view){
    // Retrying from the network-failure view reloads the topic data, which then requests comments
    // using the current value of page.
    loadTopicPage(this.topicId);
  }

  private boolean containsInvalidChar(String s) {
    // Returns true at the first char that fails isValidXmlChar; an empty string returns false.
    int len = s.length();
    for (int i = 0; i < len; ++i) {
      char ch = s.charAt(i);
      if (!isValidXmlChar(ch)) {
        return true;
      }
    }
    return false;
  }
}
