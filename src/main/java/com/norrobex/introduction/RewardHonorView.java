/*
 * Shows a book's reward count and a scrolling list of rewards. init inflates the layout, builds
 * the highlighted count text, seeds the list with a placeholder row and starts a timer whose task
 * fires every three seconds. loadRewardList sends a JSON request; a non-empty reply is posted to
 * the main-thread handler as a RewardLoadThread, while errors and lost connections do nothing,
 * leaving the placeholder in place. stopTimers cancels the timer, which cannot then be restarted.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class RewardHonorView extends FrameLayout implements RequestListener
{

	private List			rewardItems	= new ArrayList();
	private TextView			rewardCountView;
	private String				rewardedCountText;
	private String				wantRewardText;
	private String 				onceText;
	RewardAdapter				rewardAdapter;
	ListView rewardList;
	int rewardCount;
	
	public RewardHonorView(Context context)
	{
		super(context);
		init();
	}

	public RewardHonorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private View	wantRewardView;
	ForegroundColorSpan highlightSpan = null;
	
	protected void init(){
		inflate(getContext(), R.layout.mb_book_introdution_reward_honor_layout, this);
		//红色,#fc775d
		highlightSpan = new ForegroundColorSpan(getResources().getColor(R.color._FFFC775D));
		rewardedCountText = getResources().getString(R.string.introduction_rewarded_count);
		wantRewardText = getResources().getString(R.string.introduction_i_want_reward);
		onceText = getResources().getString(R.string.once);
		rewardText = getResources().getString(R.string.reward);
		guliText = getResources().getString(R.string.guli);
		
		rewardCountView = (TextView)findViewById(R.id.reward_count);
		wantRewardView = findViewById(R.id.want_reward);

		// Shows a count of 0 until reward data arrives.
		updateRewardCount(0);
		
		// 没有用户打赏时显示的提示项
		rewardItems.add(new RewardItem(this, "", getResources().getString(R.string.introduction_nobady_rewarded_tip), 0, ""));
		
		rewardList = (ListView) findViewById(R.id.reward_list);
		rewardList.setDividerHeight(1);
		rewardList.setDivider(getResources().getDrawable(R.drawable.mb_book_introduction_want_reward_divider));
		rewardAdapter = new RewardAdapter(this,getContext(), rewardList, rewardItems, R.layout.mb_book_introdution_reward_honor_listitem);
		rewardList.setAdapter(rewardAdapter);
		// Touches on the list go through ConsumeTouchListener.
		rewardList.setOnTouchListener(new ConsumeTouchListener(this));
		
		// Field initializers run before the constructor body, so refreshTimer, refreshTask and
		// uiHandler already exist when init() runs here.
		refreshTimer.schedule(refreshTask, 0, 3000);//每3秒执行一次
	}
	
	public void loadRewardList(int bookId){
		NetRequest2 netRequest = new NetRequest2(4643);
		netRequest.setListener(this);
		netRequest.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		netRequest.addParam("bookid", bookId);
		// The request is started directly rather than queued, and its reply comes to handleData.
		netRequest.start();
	}
	
	String rewardText;
	private Timer refreshTimer = new Timer();
	private ScrollTimerTask refreshTask = new ScrollTimerTask(this);	

	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whichever thread delivers
	 * the reply.
	 */
	Handler uiHandler = new ScrollHandler(this, Looper.getMainLooper());
	
	String guliText = "";
	
	protected void stopTimers(){
		// A cancelled Timer cannot be scheduled again, so after this call the view would need a
		// new one.
		refreshTimer.cancel();
		refreshTask.cancel();
	}
	
	public void updateRewardCount(int count){
		StringBuilder rewardText = new StringBuilder(rewardedCountText);
		rewardText.append(count);
		rewardText.append(onceText);
		SpannableString spanRewardText = new SpannableString(rewardText.toString());
		// The span covers only the number: with a 3-char prefix, count 12 and 1-char suffix, the
		// text is 6 chars and the span is [3, 5).
		spanRewardText.setSpan(highlightSpan, rewardedCountText.length(), rewardText.length() - onceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		rewardCountView.setText(spanRewardText);
	}
	
	public View getWantRewardView(){
		return wantRewardView;
	}
	
	@Override
	public void error(NetRequest2 request) {
		
	}

	@Override
	public void finish(NetRequest2 request) {
		
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse response) {
		CommentResponse resp = (CommentResponse)response;
		// Null responses and empty data are dropped without touching the list.
		if(resp != null
				&& resp.getData() != null
				&& !resp.getData().equals("")){
			uiHandler.post(new RewardLoadThread(this, resp));
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
	}
}
