/*
 * Builds and drives the comment tab of a book page. It inflates the list and input bar, wires the
 * listener classes of this package, and sends requests through RequestManager. Protocol code 4573
 * fetches a list page, 4572 posts a comment or reply, and 4574 sends an agree vote. Each
 * RequestListener callback is wrapped in a Runnable and posted to the activity's UI thread, so
 * panel state is read and changed there. The constructor must create the views before it binds
 * listeners and loads the first page.
 */
package com.norrobex.introduction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.data.PostResult;
import com.norrobex.protocol.data.ReplyResult;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.HotCommentList;
import com.norrobex.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.widget.SwipeRefreshLayout;

import org.json.JSONException;

@SuppressLint("InflateParams")
public class CommentPanel implements RequestListener {
	
	private View rootView;
	
	EditText inputEdit;
	Button sendButton;
	Button cancelButton;
	SwipeRefreshLayout refreshLayout;
	private ListView listView;
	LinearLayout inputBar;
	TextView footerView;
	
	CommentListAdapter adapter;
	HotCommentList commentList;
	
	/**
	 * Lets the listener classes register the panel as a request listener; it is the same object as
	 * this.
	 */
	CommentPanel self = this;
	Animation inAnimation;
	Animation outAnimation;
	
	Activity activity;
	int bookId;
	private TextView countView;
	
	/**是否登录，未登录时输入框不能输入*/
	private boolean loggedIn = true;
	/**
	 * The page requested most recently. A value of 1 replaces the list, and higher values append
	 * to it.
	 */
	int pageNumber;
	/**
	 * 评论列表请求出错
	 */
	boolean justPosted = false;
	/**
	 * When true, all three request builders add is_cmbook=1.
	 */
	boolean isCmBook = false;
	
	/**
	 * Comments whose agree vote is still in flight, oldest first. The result, error and
	 * network-error tasks each remove entry 0.
	 */
	List pendingComments = new ArrayList();
	/**
	 * Set by ReplyClickListener and cleared by CancelClickListener or by a code 1 post result.
	 */
	boolean replying;
	/**
	 * The reply target. sendComment sends this and replyCommentId only while replying is true.
	 */
	long replyToId;
	String replyCommentId;
	/**没有更多内容可加载*/
	boolean noMoreData;
	
	
	/**
	 * Because the first page is requested at the end of construction, the refresh spinner starts
	 * at once.
	 */
	public CommentPanel(Activity activity, int bookId, TextView countView, boolean isCmBook) {
		this.activity = activity;
		this.bookId = bookId;
		this.countView = countView;
		this.isCmBook = isCmBook;
		initViews();
		bindListeners();
		loadComments(1);
	}
	
	
	/**
	 * Values below 1 do nothing. Page 1 resets noMoreData, turns off load-more and shows the
	 * spinner. Later pages turn off pull-to-refresh and add the previous result's lcommentKey.
	 * FinishTask turns both switches back on.
	 */
	void loadComments(int loaded) {
		if (loaded > 0) {
			footerView.setText(footerView.getResources().getString(R.string.bookcommentpager_2));
			pageNumber = loaded;
			NetRequest2 request = new NetRequest2(4573);
			request.addIntParam("bookid", bookId);
			request.addIntParam("commentlisttype", 1);
			if (isCmBook) {
				request.addIntParam("is_cmbook", 1);
			}
			
			request.addIntParam("pn", pageNumber);
			if (pageNumber == 1) {
				noMoreData = false;
				refreshLayout.setLoadEnabled(false);
				refreshLayout.setRefreshing(true);
			} else {
				refreshLayout.setRefreshEnabled(false);
				if (commentList != null) {
					request.addParam("lcommentkey", commentList.getLcommentKey()+"");
				}
			}
			
			request.setListener(this);
			RequestManager.getInstance().addRequest(request);
		}
	}
	
	
	/**
	 * Consumes the oldest pending vote whatever the outcome. The body is parsed as a ReplyResult;
	 * on code 0 the vote for the returned key is removed from the adapter. The message is shown
	 * whenever parsing succeeds, and an empty or unparseable body changes nothing.
	 */
	void handleAgreeResult(NetRequest2 request, ProtocolResponse response) {
		if (pendingComments.size() > 0) pendingComments.remove(0);
		CommentResponse rsp = (CommentResponse) response;
		if (rsp != null && rsp.getJson() != null && !rsp.getJson().equals("")) {
			ReplyResult replyResult = null;
			try {
				replyResult = new ReplyResult(rsp.getJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (replyResult != null) {
				switch (replyResult.getCode()) {
				case 0:
					adapter.removeVote(replyResult.getCommendKey());
					break;

				default:
					break;
				}
				Toast.makeText(activity, replyResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * A null result, or one with neither normal nor hot comments, sets noMoreData and keeps the
	 * previous list. Otherwise page 1 replaces the adapter rows and later pages append. Fewer than
	 * 10 normal comments also ends paging: a page of 7 sets noMoreData, so FinishTask shows
	 * bookcommentpager_6 and turns off load-more.
	 */
	void handleListResult(NetRequest2 request, HotCommentList result) {
		if(result == null || (
					(result.getComments() == null || result.getComments().size() <= 0) && 
					(result.getHotComments() == null || result.getHotComments().size() <= 0) )) {
			noMoreData = true;
			return;
		}
		commentList = result;
		updateCount(commentList.getTotal());
		if (pageNumber == 1) {
			adapter.setComments(commentList);
		} else {
			adapter.appendComments(commentList);
		}
		if (commentList.getComments() == null || commentList.getComments().size() < 10) {
			noMoreData = true;
		}
	}
	
	
	/**
	 * Send stays disabled until a result or an error re-enables it. Without reply mode, no reply
	 * target is added.
	 */
	void sendComment(String content){
		sendButton.setEnabled(false);
		KeyboardUtil.hideKeyboard(activity);
		NetRequest2 request = new NetRequest2(4572);
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.addIntParam("bookid", bookId);
		request.addParam("cont", content);
		if (isCmBook) {
			request.addIntParam("is_cmbook", 1);
		}
		if (replying) {
			request.addParam("commendkey", replyToId + "");
			request.addParam("commentid", replyCommentId);
		}
		request.setListener(this);
		RequestManager.getInstance().addRequest(request);
	}
	
	private void initViews() {
		rootView =	LayoutInflater.from(activity).inflate(R.layout.mb_introduction_vp_comments, null);

		inputEdit = (EditText) rootView.findViewById(R.id.introduction_vpc_edt_content);
		sendButton = (Button) rootView.findViewById(R.id.introduction_vpc_btn_send);
		cancelButton = (Button) rootView.findViewById(R.id.introduction_vpc_btn_cancel);
		cancelButton.setVisibility(View.GONE);
		refreshLayout =  (SwipeRefreshLayout) rootView.findViewById(R.id.introduction_vpc_srf_list);
		refreshLayout.setColorSchemeColors(0xffffbb82, 0xffffa458, 0xffe76c07, 0xffffa458);
		listView = (ListView) rootView.findViewById(R.id.introduction_vpc_lv_comments);
		footerView = new TextView(activity);
		footerView.setGravity(Gravity.CENTER);
		// Unit 2 is scaled pixels, so the footer text is 11sp.
		footerView.setTextSize(2, 11);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Density scaling turns dp into pixels; at density 2.0 the top padding of 16 becomes 32
		// pixels.
		footerView.setPadding((int)(10 * dm.density), (int)(16 * dm.density), (int)(10 * dm.density), (int)(10 * dm.density));
		footerView.setTextColor(activity.getResources().getColor(R.color._ffcccccc));
		listView.addFooterView(footerView);
		inputBar = (LinearLayout) rootView.findViewById(R.id.introduction_vpc_llyt_inputbar);
		
		// With no user id, the input is disabled and shows the login hint, and the adapter is
		// created with loggedIn false.
		if (AppConfig.getUserId() == null || "".equals(AppConfig.getUserId())) {
			loggedIn = false;
			inputEdit.setHint(R.string.introduction_textHint_login);
			inputEdit.setEnabled(false);
		}
		
		// commentList is still null here, so rows arrive later through setComments or
		// appendComments.
		adapter = new CommentListAdapter(activity, commentList, loggedIn);
		listView.setAdapter(adapter);
		
		inAnimation = AnimationUtils.loadAnimation(activity, R.anim.mb_in_from_bottom);
		outAnimation = AnimationUtils.loadAnimation(activity, R.anim.mb_out_to_bottom);
	}
	
	/**
	 * Totals of 0 or less hide the badge. Above 99999 a fixed label appears: 123456 shows 10W+,
	 * while 523 shows 523.
	 */
	private void updateCount(int total) {
		if (countView != null) {
			if (total > 0) {
				countView.setVisibility(View.VISIBLE);
				if(total > 99999) {
					countView.setText("10W+");
				} else {
					if(total > 0)
						countView.setText(total+"");
				}
			} else {
				countView.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * Code 1 clears the input and either leaves reply mode or reloads page 1. Code 0 re-enables
	 * send so the user can try again, and any other code leaves send disabled. The server message
	 * is shown whenever the body parses.
	 */
	final void handleSendResult(NetRequest2 request, ProtocolResponse response) {
		CommentResponse rsp = (CommentResponse) response;
		if (rsp != null && rsp.getJson() != null && !rsp.getJson().equals("")) {
			PostResult postResult = null;
			try {
				postResult = new PostResult(rsp.getJson());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (postResult != null) {
				switch (postResult.getCode()) {
				case 1:
					if (replying) {
						replying = false;
						inputEdit.setHint(R.string.introduction_textHint_content);
						cancelButton.setVisibility(View.GONE);
						sendButton.setVisibility(View.VISIBLE);
					} else {
						loadComments(1);
					}
					// Clearing the text fires CommentInputWatcher; replying is already false at
					// this point, so the watcher only disables send.
					inputEdit.setText("");
					sendButton.setEnabled(false);
					break;
				case 0:
					sendButton.setEnabled(true);
					break;

				default:
					break;
				}
				Toast.makeText(activity, postResult.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Must run after initViews, because it uses the views and the adapter created there.
	 */
	private void bindListeners() {
		inputEdit.addTextChangedListener(new CommentInputWatcher(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		refreshLayout.setOnLoadListener(new LoadMoreListener(this));
		refreshLayout.setOnStateChangedListener(new RefreshStateListener(this));
		adapter.setVoteCallback(new AgreeListener(this));
		adapter.setReplyCallback(new ReplyClickListener(this));
		listView.setOnItemClickListener(new CommentItemClickListener(this));
	}
	
	/**
	 * Removes every space and newline, so input made only of those becomes empty and
	 * SendClickListener rejects it. Inner spaces are dropped too: "a b" is sent as "ab".
	 */
	final String getInputText() {
		return inputEdit.getText().toString().replaceAll(" ", "").replaceAll("\n", "");
	}
	
	public View getView() {
		return rootView;
	}


	/**
	 * Applies a vote and a score to the adapter row whose commend key matches.
	 */
	public void refreshItem(long commendKey, int commentScore) {
		adapter.addVote(commendKey);
		adapter.addScore(commendKey, commentScore);
	}


	@Override
	public boolean isRecycle() {
		return false;
	}


	@Override
	public void error(NetRequest2 request) {
		activity.runOnUiThread(new ErrorTask(this, request));
	}


	@Override
	public void finish(NetRequest2 request) {
		activity.runOnUiThread(new FinishTask(this, request));
	}
	
	
	/**
	 * A null response is dropped without posting a task.
	 */
	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		if (response != null) {
			activity.runOnUiThread(new HandleDataTask(this, request, response));
		}
	}


	@Override
	public void notNetConnection(NetRequest2 request) {
		activity.runOnUiThread(new NetErrorTask(this, request));
	}

}
