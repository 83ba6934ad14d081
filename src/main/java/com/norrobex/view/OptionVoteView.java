/*
 * A poll card. setQuestion shows the title, and if the question has no VoteInfo yet it draws an
 * empty card and fetches one with a GET whose response reaches handleData. renderOptions rebuilds
 * the children from the VoteInfo: clickable rows before voting, per-mille result bars after.
 * onClick copies each row tap into the matching VoteOption's selected flag. The submit tap posts
 * the selected ids with a sign string to the vote endpoint, and a VoteSubmitListener handles the
 * reply. The question must be set before loadQuestion, onClick or parseQuestion runs.
 */
package com.norrobex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.Request;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.VoteInfo;
import com.norrobex.protocol.data.VoteOption;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.FileNameUtil;
import com.norrobex.util.ToastUtil;
import com.norrobex.user.UserLoginActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionVoteView extends LinearLayout implements View.OnClickListener, RequestListener {

	private View titleView;
	private TextView modeText;
	private TextView titleText;
	private TextView totalText;
	private View submitView;
	TextView submitText;
	ProgressBar submitProgress;
	private View divider;
	Context context;
	/**
	 * Rows built by the latest renderOptions call; index i matches option i of the current
	 * VoteInfo, which onClick relies on.
	 */
	private List optionViews = new ArrayList();

	ProtocolItem question;

	/**
	 * 功能简述:constructor
	 */
	public OptionVoteView(Context context) {
		super(context);
		initViews();
	}

	public OptionVoteView(Context context, AttributeSet as) {
		super(context, as);
		initViews();
	}

	/**
	 * 为progress进度条设置不同的背景
	 * 
	 * @param pos
	 *            进度条标志位
	 */
	private Drawable createProgressDrawable(int pos) {
		LayerDrawable ld = null;
		// Positions 0 to 4 each get their own bar background, and any other value falls back to
		// the first, so a sixth option (pos 5) looks like the first. Each resource must be a layer
		// list for the cast to hold.
		switch (pos) {
		case 0:
			ld = (LayerDrawable) getResources().getDrawable(
					R.drawable.option_vote_progressbar_bg);
			break;
		case 1:
			ld = (LayerDrawable) getResources().getDrawable(
					R.drawable.option_vote_progressbar_bg2);
			break;
		case 2:
			ld = (LayerDrawable) getResources().getDrawable(
					R.drawable.option_vote_progressbar_bg3);
			break;
		case 3:
			ld = (LayerDrawable) getResources().getDrawable(
					R.drawable.option_vote_progressbar_bg4);
			break;
		case 4:
			ld = (LayerDrawable) getResources().getDrawable(
					R.drawable.option_vote_progressbar_bg5);
			break;
		default:
			ld = (LayerDrawable) getResources().getDrawable(
					R.drawable.option_vote_progressbar_bg);
			break;
		}
		return ld;
	}

	// lets the question result handler reach the private parser
	static void applyQuestionJson(OptionVoteView view, String jsonStr) {
		view.parseQuestion(jsonStr);
	}

	/**
	 * Builds a VoteInfo from the response JSON, stores it on the question and redraws; malformed
	 * JSON only prints the stack trace and leaves the card as it was.
	 */
	private void parseQuestion(String jsonStr) {
		try {
			JSONObject jo = new JSONObject(jsonStr);
			VoteInfo voteInfo = new VoteInfo(jo);
			question.setVoteInfo(voteInfo);
			renderOptions(question.getVoteInfo());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 功能简述:init
	 */
	private void initViews() {
		context = getContext();
		setOrientation(VERTICAL);
		// Padding is 10 dp on both sides, 1 px on top and 8 dp at the bottom.
		setPadding(ActivityUtil.dip2px(context, 10f), 1, ActivityUtil.dip2px(
				context, 10f), ActivityUtil.dip2px(context, 8f));
		setBackgroundResource(R.color.white);
		// Inflated with no parent, so titleView and submitView stay detached until addView; only
		// the title is shown before renderOptions runs.
		titleView = inflate(context, R.layout.vote_title, null);
		modeText = (TextView) titleView.findViewById(R.id.mTextViewMode);
		titleText = (TextView) titleView
				.findViewById(R.id.mTextViewVoteTitle);
		totalText = (TextView) titleView.findViewById(R.id.vote_totals);

		submitView = inflate(context, R.layout.vote_submit, null);
		submitView.setOnClickListener(this);
		submitText = (TextView) submitView.findViewById(R.id.submitText);
		submitProgress = (ProgressBar) submitView
				.findViewById(R.id.mProgressBarVote);
		divider = submitView.findViewById(R.id.mDivide);
		submitText.setOnClickListener(this);
		addView(titleView);
	}

	public void loadQuestion() {
		NetRequest nr = new NetRequest();
		nr.setMethod(HttpMethod.GET);
		// Fetches the question with the user id as parameter gg; the response comes back to
		// handleData because this view is the listener.
		nr.setUrl("/v1/question/" + question.getId() + "?");
		nr.addParam("gg", AppConfig.getUserId());
		nr.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		nr.setContentType("application/json;charset=utf-8");
		nr.setListener((RequestListener) this);
		nr.execute();
	}

	public void setQuestion(ProtocolItem question) {
		if (question != null) {
			this.question = question;
			titleText.setText(question.getTitle());
			if (this.question.getVoteInfo() == null) {
				// Draws the title, the mode label and the submit row with no options while the
				// VoteInfo is fetched.
				renderOptions((VoteInfo) null);
				loadQuestion();
			} else {
				renderOptions(this.question.getVoteInfo());
			}
		}
	}

	/**
	 * 功能简述:显示投票选项
	 * 
	 * @param info
	 */
	public void renderOptions(VoteInfo info) {
		// Each call removes all children and rebuilds them, re-adding the title, the rows and the
		// submit row in that order.
		optionViews.clear();
		this.removeAllViews();
		if (info != null && info.isSingleChoice()) {
			// A null VoteInfo shows the multiple-choice label.
			modeText.setText(getResources()
					.getString(R.string.single_choice));
		} else {
			modeText.setText(getResources()
					.getString(R.string.multi_choice));
		}
		if (info != null && info.getOptions().size() > 0) {
			totalText.setText("(共" + info.getTotal() + "人参与)");
			View newView = null;
			int progressPos = 0;
			TextView textViewOption = null;
			ProgressBar mProgressBar = null;
			String optionStr = "";
			for (Iterator it = info.getOptions().iterator(); it.hasNext();) {
				VoteOption o = (VoteOption) it.next();
				if (info.isVoted()) {
					newView = inflate(context, R.layout.vote_item_voted, null);
					optionStr = o.getId() + "." + o.getText();
					textViewOption = (TextView) newView.findViewById(R.id.mTextViewOption);
					textViewOption.setText(optionStr);
					mProgressBar = (ProgressBar) newView.findViewById(R.id.mProgressBar);
					// A max of 1000 gives per-mille resolution. With count 3 and total 8, 3 / 8 *
					// 1000 = 375, a bar 37.5 % full.
					mProgressBar.setMax(1000);
					mProgressBar.setProgress((int) (((float) o.getCount()
							/ info.getTotal() * 1000)));
					// progressPos counts the rows, so each result bar takes the next background in
					// createProgressDrawable's order.
					mProgressBar.setProgressDrawable(createProgressDrawable(progressPos));
					progressPos++;
				} else {
					newView = inflate(context, R.layout.vote_item_voting, null);
					textViewOption = (TextView) newView.findViewById(R.id.mTextViewOption);
					textViewOption.setText(o.getId() + "." + o.getText());
					// Selection state comes from the VoteOption, so a redraw keeps choices made
					// before it.
					textViewOption.setSelected(o.isSelected());
					newView.setOnClickListener(this);
				}
				optionViews.add(newView);
			}
		}
		if (titleView != null) {
			addView(titleView);
		}
		for (Iterator it = optionViews.iterator(); it.hasNext();) {
			View view = (View) it.next();
			if (view != null) {
				addView(view);
			}
		}
		addView(submitView);
		// The submit text shows only for an unvoted question; otherwise the divider takes its
		// place.
		if (info != null && !info.isVoted()
				&& submitView != null) {
			submitText.setVisibility(VISIBLE);
			divider.setVisibility(View.GONE);
		} else {
			submitText.setVisibility(GONE);
			divider.setVisibility(VISIBLE);
		}
	}

	/**
	 * 功能简述:提交投票或选择选项
	 */
	@Override
	public void onClick(View v) {
		if (v == submitText) {
			// With no user id the vote is not sent: a tip is shown and the login screen is opened.
			if (TextUtils.isEmpty(AppConfig.getUserId())) {
				ToastUtil.showMessage(context, getResources().getString(R.string.vote_view_tip2));
				context.startActivity(new Intent(context, UserLoginActivity.class));
			} else {
				StringBuilder sb = new StringBuilder();
				// The sign is FileNameUtil.encode applied to "android", the user id, the question
				// id and a fixed suffix, joined in that order.
				sb.append("android"
						+ AppConfig.getUserId() + question.getId()
						+ "NorroBexQuestionVote");
				String signSb = "";
				try {
					signSb = (FileNameUtil.encode(sb.toString(), false));
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}
				JSONArray choices = new JSONArray();
				JSONObject jo = null;
				try {
					for (Iterator it = question.getVoteInfo().getOptions()
							.iterator(); it.hasNext();) {
						VoteOption o = (VoteOption) it.next();
						// choices collects the ids of the selected options; with none, the tip
						// toast is shown and no request is made.
						if (o.isSelected())
							choices.put(o.getId());
					}
					if (choices.length() <= 0) {
						ToastUtil.showToast(context, getResources().getString(R.string.vote_view_tip1), Toast.LENGTH_SHORT);
						return;
					} else {
						jo = new JSONObject();
						jo.put("sign", signSb);
						jo.put("choices", choices);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				NetRequest nr = new NetRequest();
				nr.setMethod(HttpMethod.POST);
				nr.setUrl("/v1/question/" + question.getId()
						+ "/vote?");
				
				nr.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
				nr.setContentType("application/json;charset=utf-8");
				nr.putBody("data", jo);
				nr.setListener(new VoteSubmitListener(this));
				nr.execute();
				// Once the request is started, the submit label is blanked and the spinner shown.
				submitText.setText("");
				submitProgress.setVisibility(VISIBLE);
			}
		} else {
			for (int i = 0; i < optionViews.size(); i++) {
				if (v == optionViews.get(i)) {
					// Multiple choice toggles the tapped row and its option. Single choice selects
					// the tapped row and clears every other, so tapping B among A, B and C leaves
					// only B selected.
					if(!question.getVoteInfo().isSingleChoice()){
						v.setSelected(!v.isSelected());
						((VoteOption) question.getVoteInfo().getOptions()
								.get(i)).setSelected(v.isSelected());
					}else{
						((View) optionViews.get(i))
								.setSelected(true);
						((VoteOption) question.getVoteInfo().getOptions()
								.get(i)).setSelected(true);
					}
				} else {
					if (question.getVoteInfo().isSingleChoice()) {
						((View) optionViews.get(i))
								.setSelected(false);
						((VoteOption) question.getVoteInfo().getOptions()
								.get(i)).setSelected(false);
					}
				}
			}
		}
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	/**
	 * The response goes to a QuestionDataRunnable run on the UI thread, which requires the view's
	 * context to be an Activity for the cast.
	 */
	@Override
	public void handleData(Request nr, final ProtocolResponse pr) {
		((Activity) context).runOnUiThread(new QuestionDataRunnable(this, pr));
	}

	@Override
	public void error(Request nr) {
	}

	@Override
	public void notNetConnection(Request nr) {//网络断开连接
		ToastUtil.showMessageRes(context, R.string.net_error_tip);
	}

	@Override
	public void finish(Request nr) {
	}

	/**
	 * The feed binds its rows with setData.
	 */
	public void setData(ProtocolItem question) {
		setQuestion(question);
	}
}
