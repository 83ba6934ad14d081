/*
 * Collects feedback made of toggleable problem tags, a free-text description and a contact, checks
 * it, and flattens it into one tagged string. The string goes out URL-encoded as the "cont"
 * parameter of a network request. A submit click greys out and disables the button before sending;
 * FeedBackListener's runnables restore it on the UI thread when a reply, error or no-network
 * callback arrives. The needConfirm and lastContent fields form a repeat guard: once a reply sets
 * needConfirm, the next submit is sent only if its built text differs from the last one. The
 * summary entry opens ProblemSummaryActivity.
 */
package jb.activity.mbook.business.setting.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.net.NetRequest2;
import com.norrobex.util.KeyboardUtil;
import com.norrobex.util.StringUtils;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.TopView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.helper.MaskViewHelper;
import jb.activity.mbook.helper.TopViewHelper;

public class FeedBackActivity extends BaseActivity implements
		View.OnClickListener {
	// view
	private TopView topView;
	private View maskView;

	/**
	 * Self reference that the listener runnables reach through FeedBackListener.activity and hand
	 * to SkinManager.
	 */
	FeedBackActivity activity = this;
	/** 我要吐槽 */
	private TextView point1;
	private TextView point2;
	private TextView point3;
	private TextView point4;
	private TextView point5;
	private TextView point6;
	private TextView point7;
	private TextView point8;
	private TextView point9;
	private TextView point0;
	/** 问题描述 */
	private EditText opinionContent;
	/** 联系方式 */
	private EditText contact;
	/** 已选定的问题 */
	private ArrayList selectedProblems = new ArrayList();
	/** 问题汇总 */
	private TextView problemSummary;
	/**
	 * Text built on the current submit click; null when validation failed.
	 */
	private String content = null;
	/**
	 * Reference text compared against content while needConfirm is set.
	 */
	private String lastContent = null;
	/**
	 * Package-private so HandleDataRunnable can set it after a status-1 reply; only a differing
	 * text clears it in onClick.
	 */
	boolean needConfirm = false;

	@Override
	public int getFunid() {
		return 4025;
	}

	/**
	 * Sends only when content is non-null, but hides the keyboard either way. If UTF-8 encoding
	 * threw, the request would still be executed without the cont parameter.
	 */
	private void submit() {
		if (content != null) {
			NetRequest2 netRequest = new NetRequest2(4025);
			try {
				netRequest.addParam("cont", URLEncoder.encode(content, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			netRequest.setCache(false);
			netRequest.setListener(new FeedBackListener(this), true);
			netRequest.execute();
		}
		KeyboardUtil.hide(this);
	}

	/**
	 * Must run after setContentView because it looks views up in that layout. Every tag view, the
	 * summary entry and the submit button route clicks to onClick.
	 */
	public void init() {
		point1 = (TextView) findViewById(R.id.point_1);
		point2 = (TextView) findViewById(R.id.point_2);
		point3 = (TextView) findViewById(R.id.point_3);
		point4 = (TextView) findViewById(R.id.point_4);
		point5 = (TextView) findViewById(R.id.point_5);
		point6 = (TextView) findViewById(R.id.point_6);
		point7 = (TextView) findViewById(R.id.point_7);
		point8 = (TextView) findViewById(R.id.point_8);
		point9 = (TextView) findViewById(R.id.point_9);
		point0 = (TextView) findViewById(R.id.point_0);
		point1.setOnClickListener(this);
		point2.setOnClickListener(this);
		point3.setOnClickListener(this);
		point4.setOnClickListener(this);
		point5.setOnClickListener(this);
		point6.setOnClickListener(this);
		point7.setOnClickListener(this);
		point8.setOnClickListener(this);
		point9.setOnClickListener(this);
		point0.setOnClickListener(this);

		opinionContent = (EditText) findViewById(R.id.opinion_content);
		contact = (EditText) findViewById(R.id.contact);
		problemSummary = (TextView) findViewById(R.id.problem_summary);
		problemSummary.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Flips the view's selected state and its membership in selectedProblems together, keyed by
	 * the trimmed label.
	 */
	private void togglePoint(TextView textView) {
		String item = textView.getText().toString().trim();
		if (selectedProblems.contains(item)) {
			textView.setSelected(false);
			selectedProblems.remove(item);
		} else {
			textView.setSelected(true);
			selectedProblems.add(item);
		}
	}

	/**
	 * Shows a toast and returns null on any failed check. Otherwise, tags A and B, description
	 * "slow page" and an accepted contact C give "mTitle:A#B mContent:slow page mContact:C". With
	 * no tags, the result starts with " mContent:".
	 */
	private String buildFeedbackText() {
		String opinion = opinionContent.getText().toString().trim();// 意见描述
		String contactStr = contact.getText().toString().trim();
		if (opinion == null || opinion.equals("")) {
			ToastUtil.show(this, R.string.feedback_error_tips_1);
			return null;
		}
		// A 7-character description passes; 6 or fewer characters are rejected.
		if (opinion.length() <= 6) {
			ToastUtil.show(this, R.string.feedback_error_tips_5);
			return null;
		}
		if (contactStr == null || contactStr.equals("") || !isValidContact(contactStr)) {
			ToastUtil.show(this, R.string.feedback_error_tips_2);
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		if (selectedProblems != null && selectedProblems.size() > 0) {
			buffer.append("mTitle:");
			for (String title : (ArrayList<String>) selectedProblems) {
				buffer.append(title);
				// A separator follows every title except the one found at the last index, so three
				// tags give A#B#C.
				if (selectedProblems.indexOf(title) != selectedProblems.size() - 1) {// 非最后一个
					buffer.append("#");
				}
			}
		}
		// Scrubs the description so that "#" or field labels typed by the user don't read as
		// separators in the built text; the contact is appended unchanged.
		opinion = normalizeText(opinion);
		buffer.append(" mContent:").append(opinion);
		buffer.append(" mContact:").append(contactStr);
		return buffer.toString();
	}

	/**
	 * Each "#", "mTitle", "mContent" and "mContact" becomes a comma; for example "a#b mContact x"
	 * becomes "a,b , x".
	 */
	private String normalizeText(String opinion) {
		if (opinion.contains("#")) {
			opinion = opinion.replaceAll("#", ",");
		}
		if (opinion.contains("mTitle")) {
			opinion = opinion.replaceAll("mTitle", ",");
		}
		if (opinion.contains("mContent")) {
			opinion = opinion.replaceAll("mContent", ",");
		}
		if (opinion.contains("mContact")) {
			opinion = opinion.replaceAll("mContact", ",");
		}
		return opinion;
	}

	/**
	 * Accepts a string shorter than 11 characters that StringUtils.isNumeric accepts, or any
	 * string that StringUtils treats as a mobile or telephone number.
	 */
	private boolean isValidContact(String contactStr) {
		return (contactStr.length() < 11 && StringUtils.isNumeric(contactStr))
				|| StringUtils.isMobile(contactStr)
				|| StringUtils.isTelephone(contactStr);
	}

	/**
	 * Package-private so the listener runnables can re-enable it and restore its skin background.
	 */
	Button submitButton;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Without needConfirm, every valid text is sent. After a status-1 reply, the same text is
		// refused with a toast until it changes.
		case R.id.submit:
			if (!needConfirm) {
				// Both fields take the built text, even when it is null, so a later confirm round
				// has a reference to compare against.
				content = lastContent = buildFeedbackText();
				if (content != null) {
					// The button stays disabled and greyed until a runnable reacts to the
					// request's outcome, which blocks repeat taps meanwhile.
					submitButton.setClickable(false);
					submitButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.mb_pop_button_right_unsel));
					submit();
				}
			} else {
				// lastContent is left untouched here, so a refused repeat stays the reference for
				// the next click.
				content = buildFeedbackText();
				if (content == null) {
					break;
				}
				if (!content.equals(lastContent)) {
					lastContent = content;
					needConfirm = false;
					submitButton.setClickable(false);
					submitButton.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.mb_pop_button_right_unsel));
					submit();
				} else {
					ToastUtil.showLong(this,R.string.feedback_error_tips_4);
				}
			}
			break;

		case R.id.point_1:
			togglePoint(point1);
			break;
		case R.id.point_2:
			togglePoint(point2);
			break;
		case R.id.point_3:
			togglePoint(point3);
			break;
		case R.id.point_4:
			togglePoint(point4);
			break;
		case R.id.point_5:
			togglePoint(point5);
			break;
		case R.id.point_6:
			togglePoint(point6);
			break;
		case R.id.point_7:
			togglePoint(point7);
			break;
		case R.id.point_8:
			togglePoint(point8);
			break;
		case R.id.point_9:
			togglePoint(point9);
			break;
		case R.id.point_0:
			togglePoint(point0);
			break;

		case R.id.problem_summary:
			Intent intent = new Intent(
					FeedBackActivity.this,
					ProblemSummaryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: the layout must be set before init looks up views, and init must run before
	 * applySkinChanged, which re-skins the submit button. The mask view is created last and
	 * attached with the flag false.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);
		topView = (TopView) findViewById(R.id.topview);
		TopViewHelper.apply(activity, topView);
		topView.setBackTitle(R.string.feedback_title);
		topView.setActivity(activity);
		topView.setRightLayoutVisibility(View.GONE);

		init();
		
		applySkinChanged();

		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		MaskViewHelper.attach(this, maskView, false);
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopBackground(activity),
				SkinManager.getTopDecoration(activity));
		findViewById(R.id.submit).setBackgroundDrawable(
				SkinManager.getButtonBackground(activity));
	}

	/**
	 * Re-attaches the same mask view created in onCreate, this time passing true.
	 */
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		MaskViewHelper.attach(this, maskView, true);
	}
}
