/*
 * Screen that shows one comment, taken from the "comment" extra, as a list header, followed by its
 * replies in pages, with an input bar for posting a reply and a button for agreeing with the
 * comment. All network work is queued on RequestManager with this activity as listener. Each
 * listener callback is wrapped in a helper Runnable and posted to the UI thread. Paging state is
 * kept in page, lastComments and noMoreData: page 1 resets the list and shows the refresh spinner,
 * while later pages send the last comment key as a cursor. When a reply is posted or an agree
 * returns code 1, finish hands the comment key and reply count back to the caller as RESULT_OK.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.AppConfig;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.Comment;
import com.norrobex.protocol.data.PostResult;
import com.norrobex.protocol.data.ReplyResult;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.HotCommentList;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.widget.SwipeRefreshLayout;

import org.json.JSONException;

@SuppressLint("InflateParams")
public class CommentReplyActivity extends BaseActivity implements RequestListener,ImageLoadListener {
	TextView footerText;
	private TopView topView;
	EditText inputEdit;
	Button sendButton;
	LinearLayout inputBar;
	private ListView listView;
	private CommentListAdapter2 adapter;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Page number of the most recent request, set before it is sent; 1 means the list is being
	 * reloaded from the start.
	 */
	int page;
	/**
	 * Set once a page comes back with fewer than 10 regular comments or with nothing at all. It is
	 * reset only when page 1 is requested again.
	 */
	boolean noMoreData;
	CommentReplyActivity self = this;
	/**
	 * Last non-empty page received. Its last comment key is sent as the cursor for the next page.
	 * It is still null when the adapter is created.
	 */
	HotCommentList lastComments;
	Animation zoomUpAnim;
	Animation zoomDownAnim;
	Animation inAnim;
	Animation outAnim;
	/**评论**/
	Comment comment;
	/**登录状态**/
	boolean loggedIn = true;
	boolean replyAdded = false;
	private View headerView;
	private ImageView headImage;
	private int bookId;
	Button agreeButton;
	private View maskView;
	
	
	//回复
	public static final String COMMENTKEY="key";
	public static final String COMMENTREPLY="reply";
	/**
	 * Number of replies that have been posted successfully on this screen; returned to the caller
	 * under COMMENTREPLY.
	 */
	private int replyCount=0;
	/**
	 * Once true, finish returns the comment key and reply count with RESULT_OK. It is set by a
	 * successful post or by agree code 1.
	 */
	private boolean replied;

	private void initViews()
	{
		topView = (TopView) findViewById(R.id.topview);
		topView.setVisibility(View.VISIBLE);
		topView.setBackTitle(R.string.introduction_txt_comment_reply);
		topView.setActivity(self);
		comment = (Comment) getIntent().getSerializableExtra("comment");
		bookId = getIntent().getIntExtra("bookid", 0);
		inputEdit = (EditText) findViewById(R.id.introduction_vpc_edt_content);
		sendButton = (Button) findViewById(R.id.introduction_vpc_btn_send);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.introduction_vpc_srf_list);
		refreshLayout.setColorScheme(-17534,-23464, -1610745, -23464);
		listView = (ListView) findViewById(R.id.introduction_vpc_lv_comments);
		// The header reuses the layout of a single comment item and is inflated without a parent;
		// bindCommentHeader then adapts it.
		headerView = LayoutInflater.from(self).inflate(R.layout.mb_introduction_vpc_commentitem, null);
		bindCommentHeader();
		footerText = new TextView(self);
		footerText.setGravity(Gravity.CENTER);
		footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		footerText.setTextColor(getContextActivity().getResources().getColor(R.color._ffcccccc));
		DisplayMetrics dm=getResources().getDisplayMetrics();
		// Converts 10dp to pixels for each side. For example, density 2.0 gives 20px padding.
		footerText.setPadding((int)(10*dm.density),(int)(10*dm.density),(int)(10*dm.density),(int)(10*dm.density));
		// Header and footer are added before setAdapter, because older ListView versions reject
		// addHeaderView after an adapter is set.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerText);
		inputBar = (LinearLayout) findViewById(R.id.introduction_vpc_llyt_inputbar);
		adapter = new CommentListAdapter2(self, lastComments);
		zoomUpAnim = AnimationUtils.loadAnimation(self,R.anim.mb_zoom_up);
		zoomDownAnim = AnimationUtils.loadAnimation(self,R.anim.mb_zoom_down);
		// Only the zoom-up animation gets a listener; the other three animations have none.
		zoomUpAnim.setAnimationListener(new ReplyAnimationListener(this));
		listView.setAdapter(adapter);
		inAnim = AnimationUtils.loadAnimation(self,R.anim.mb_in_from_bottom);
		outAnim = AnimationUtils.loadAnimation(self,R.anim.mb_out_to_bottom);
	}

	void loadComments(int pageNum) 
	{
		// Page numbers of 0 or below are ignored and nothing is sent.
		if (pageNum > 0) 
		{
			footerText.setText(R.string.bookcommentpager_2);
			page = pageNum;
			NetRequest2 netRequest = new NetRequest2(4573);
			netRequest.putString("bookid", String.valueOf(bookId));
			netRequest.putInt("commentlisttype", 2);
			netRequest.putString("commendkey", String.valueOf(comment.getCommentKey()));
			netRequest.putInt("pn", pageNum);
			// A reload of page 1 clears the end-of-data flag, turns off load-more and shows the
			// pull-to-refresh spinner. A later page instead turns off pull-to-refresh while it
			// loads.
			if (page == 1) 
			{
				noMoreData = false;
				refreshLayout.setLoadMoreEnabled(false);
				refreshLayout.setRefreshing(true);
			} 
			else
			{
				refreshLayout.setRefreshEnabled(false);
				// The cursor is only sent once a non-empty page has been received.
				if (lastComments != null)
					netRequest.putString("lcommentkey", String.valueOf(lastComments.getLcommentKey()));
			}
			netRequest.setListener(this);
			RequestManager.getInstance().addRequest(netRequest);
		}
	}
	
	/**
	 * A cached bitmap is shown immediately. On a miss, the placeholder resource is shown, the URL
	 * is stored as the view's tag, and an asynchronous load is started that reports back to
	 * imageLoaded.
	 */
	private void loadHeadImage(ImageView iv,int resId,String imgUrl){
		ImageLoader imgLoader=ImageLoader.getInstance();
		Bitmap b=imgLoader.getCachedBitmap(imgUrl);
		 if(b!=null){
			 iv.setImageBitmap(b);
		 }else{
			iv.setImageResource(resId);
			iv.setTag(imgUrl);
		 	imgLoader.loadImage(AppConfig.imageCachePath, imgUrl, this, true);
	}
	}

	private void bindCommentHeader()
	{
		// With no comment extra, the header is left with its inflated defaults and the input keeps
		// its layout hint.
		if (comment != null)
		{
			headImage = (ImageView) headerView.findViewById(R.id.introduction_vpc_iv_head);
			loadHeadImage(headImage, R.drawable.mb_dialog_icon, comment.getHeadUrl());
			((TextView) headerView.findViewById(R.id.introduction_vpc_tv_username)).setText(comment.getUserName() == null ? "" : comment.getUserName());
			((TextView) headerView.findViewById(R.id.introduction_vpc_tv_level)).setText(comment.getLevel() == null ? "" : comment.getLevel());
			((TextView) headerView.findViewById(R.id.introduction_vpc_tv_comments)).setText(comment.getContent() == null ? "" : comment.getContent());
			TextView dateText = (TextView) headerView.findViewById(R.id.introduction_vpc_tv_date);
			String date = "";
			try
			{
				// Keeps the first 16 characters of the date string. A null date, or one shorter
				// than 16 characters, throws, and the exception is caught, leaving the date blank.
				date = comment.getDate().substring(0, 16);
			}
			catch (Exception e)
			{
			}
			dateText.setText(date);
			agreeButton = (Button) headerView.findViewById(R.id.introduction_vpc_btn_agree);
			// A count of 0 shows the applaud label instead of the number "0".
			agreeButton.setText(comment.getAgreeCount() == 0 ? getString(R.string.introduction_txt_comment_applaud)
					: String.valueOf(comment.getAgreeCount()));
			// The agree button stays enabled only when the comment's agree state is 1.
			if (comment.getAgreeState() != 1)
				agreeButton.setEnabled(false);
			agreeButton.setOnClickListener(new AgreeClickListener(this));
			// The header is the comment itself, so the per-item reply button is hidden.
			headerView.findViewById(R.id.introduction_vpc_btn_reply).setVisibility(View.GONE);
			View divider = headerView.findViewById(R.id.introduction_vpc_v_divider);
			divider.setPadding(0, 0, 0, 0);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
			// The divider becomes a 10dp full-width band, which separates the header comment from
			// the replies.
			lp.height = (int) (10 * getResources().getDisplayMetrics().density);
			lp.leftMargin = 0;
			lp.rightMargin = 0;
			divider.setLayoutParams(lp);
			divider.setBackgroundResource(R.drawable.mb_introduction_divider_reply);
			// The hint reads as the reply label followed by the comment's nick name and a colon.
			// onCreate overwrites it with a login hint when no user is signed in.
			inputEdit.setHint(getString(R.string.introduction_txt_comment_reply)
					+ comment.getNickName() + ":");
		}
	}

	@Override
	public void notNetConnection(NetRequest2 request) 
	{
		// No-connection, error and finish callbacks each wrap the request in a helper Runnable
		// posted with runOnUiThread, so the work runs on the UI thread whichever thread the
		// request manager calls from.
		runOnUiThread(new ReplyErrorTask(this, request));
	}

	@Override
	public void error(NetRequest2 request) 
	{
		runOnUiThread(new ReplyResultTask(self, request));
	}

	@Override
	public void finish(NetRequest2 request) 
	{
		runOnUiThread(new CommentCountUpdater(this,request));
	}

	void handleCommentList(NetRequest2 request,HotCommentList comments) 
	{
		// A page counts as data if either the regular list or the hot list is non-empty. The
		// adapter is told whether this is a later page through page != 1.
		if (comments != null
				&& ((comments.getComments() != null 
				&& comments.getComments().size() > 0)|| (comments.getHotComments() != null && comments.getHotComments().size() > 0))) 
		{
			lastComments = comments;
			adapter.updateData(lastComments, page != 1);
			// Fewer than 10 regular comments marks the end. For example, 7 comments set
			// noMoreData, while exactly 10 leave more pages possible.
			if (lastComments.getComments() == null || lastComments.getComments().size() < 10)
				noMoreData = true;
		} 
		else 
		{
			noMoreData = true;
		}
	}

	void handleAgreeResult(NetRequest2 request,ProtocolResponse response)
	{
		CommentResponse resp = (CommentResponse) response;
		// A null response or empty content is ignored without a toast. Content that is not valid
		// JSON is logged, and no toast is shown either.
		if (resp != null
				&& resp.getContent() != null
				&& !resp.getContent().equals("")) {
			ReplyResult result = null;
			try 
			{
				result = new ReplyResult(resp.getContent());
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			if (result != null) 
			{
				// Code 0 sets the agree state to 1 and lowers the stored count by one. Code 1
				// marks replied so the caller is told on finish. Any parsed code shows the
				// server's message.
				switch (result.getCode()) {
				case 0:
					comment.setAgreeState(1);
					comment.setAgreeCount(comment.getAgreeCount()-1);
					break;
				case 1:
					replied=true;
					break;
				default:
					break;
				}
				Toast.makeText(self, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	final void handleSendResult(NetRequest2 request,ProtocolResponse response) 
	{
		CommentResponse resp = (CommentResponse) response;
		if (resp != null&& resp.getContent() != null && !resp.getContent().equals("")) 
		{
			PostResult result = null;
			try 
			{
				result = new PostResult(resp.getContent());
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			if (result != null) {
				// sendReply disabled the send button before sending. Code 0 re-enables it. Code 1
				// keeps it disabled, reloads replies from page 1, clears the input and counts the
				// reply. Other codes leave it disabled.
				switch (result.getCode()) {
				case 0:
					sendButton.setEnabled(true);
					break;
				case 1:
					sendButton.setEnabled(false);
					loadComments(1);
					inputEdit.setText(null);
					replyCount++;
					replied=true;
					
					break;
				default:
					break;
				}
				Toast.makeText(self, result.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	final void sendReply(String reply)
	{
		// The button is disabled first so the same reply cannot be sent again while the request is
		// in flight.
		sendButton.setEnabled(false);
		KeyboardUtil.hideSoftInput(self);
		NetRequest2 netRequest = new NetRequest2(4572);
		netRequest.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		netRequest.putString("bookid", String.valueOf(bookId));
		// The reply text is sent as passed in, without URL encoding.
		netRequest.putString("cont",reply);
		netRequest.putString("commendkey", String.valueOf(comment.getCommentKey()));
		netRequest.setListener(this);
		RequestManager.getInstance().addRequest(netRequest);
	}

	final void agreeComment() 
	{
		NetRequest2 netRequest = new NetRequest2(4574);
		netRequest.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		netRequest.putInt("bookid", bookId);
		netRequest.putString("commendkey", String.valueOf(comment.getCommentKey()));
		netRequest.putString("commentid", comment.getCommentId());
		// Always sends 1 for goodorbad, so this request only ever agrees.
		netRequest.putInt("goodorbad",1);
		netRequest.setListener(self);
		RequestManager.getInstance().addRequest(netRequest);
	}

	private void bindListeners() 
	{
		inputEdit.addTextChangedListener(new ReplyInputWatcher(this));
		sendButton.setOnClickListener(new ReplySubmitListener(this));
		refreshLayout.setOnRefreshListener(new PageRefreshListener(this));
		refreshLayout.setOnLoadListener(new PageLoadMoreListener(this));
		refreshLayout.setOnScrollListener(new SwipeRefreshListener(this));
	}

	/**
	 * Removes literal spaces and newlines, so " hi \n" becomes "hi". An input of only spaces and
	 * newlines becomes an empty string.
	 */
	final String getInputText() {
		String str = inputEdit.getText().toString();
		str = str.replaceAll(" ", "");
		str = str.replaceAll("\n", "");
		return str;
	}

	@Override
	protected void applySkinChanged() 
	{
		super.applySkinChanged();
		topView.setBackgroundImage(
				SkinManager.getTopBackground(self), SkinManager.getTopTextColor(self));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews looks up views by id, so the content view must be set before it runs.
		setContentView(R.layout.mb_introduction_vp_comments);
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initViews();
		bindListeners();
		loadComments(1);
		// A null or empty user id counts as logged out. The input is then disabled, and its hint
		// is replaced with a login prompt after bindCommentHeader has set the reply hint.
		if (AppConfig.getUserId() == null
				|| "".equals(AppConfig.getUserId())) 
		{
			loggedIn = false;
			inputEdit.setHint(R.string.introduction_textHint_loginR);
			inputEdit.setEnabled(false);
		}
		
		ActivitySkinApplier.apply(self, topView);
		restartIfLocaleChanged();
		applySkinChanged();
		
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, maskView, false);
	}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.apply(this, maskView, true);
	}

	@Override
	public void handleData(NetRequest2 req, ProtocolResponse resp) 
	{
		// Null responses are dropped here and never reach the UI thread.
		if (resp != null)
			runOnUiThread(new CommentResponseTask(this, req, resp));
	}

	@Override
	public boolean isRecycle() {
		return false;
	}
	
	/**
	 * Overrides Activity.finish. Without a reply, no result is set, so the caller receives
	 * RESULT_CANCELED and ignores it.
	 */
	public void finish()
	{
		if(replied)
		{
			Intent intent = getIntent();
			// Writes onto the intent that launched this screen and returns that same intent as the
			// result data.
			intent.putExtra(COMMENTKEY, comment.getCommentKey());
			intent.putExtra(COMMENTREPLY, replyCount);
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}
	
	
	@Override
	public void imageLoaded(Bitmap b, String flag) {
		headImage.setImageBitmap(b);
	}
}
