/*
 * Shows the user's level page: nickname, level name, avatar, a level table and reward claiming.
 * onCreate registers with AccountManager, and onInfoChange stores the UserInfo it receives and
 * posts GradeInfoChangeTask. initViews fills the header from that info and sends the grade info
 * and reward requests. Responses and failures are handed to task objects run on the UI thread, and
 * finish removes the AccountManager listener added in onCreate. The old score view opens a tip
 * dialog, and confirming it sends one more request.
 */
package com.norrobex.user;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.DialogManager;
import com.norrobex.account.AccountManager;
import com.norrobex.account.MenuViewListener;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.LevelIntroItem;
import com.norrobex.protocol.data.RewardItem;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.protocol.response.LevelGuide;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.ParamUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TopView;
import com.norrobex.view.dialog.DialogListener;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

import java.util.List;

public class UserGradeActivity extends BaseActivity implements View.OnClickListener,
		MenuViewListener, RequestListener,ImageLoadListener,DialogListener {
	Context activityContext;
	LoadingView loadingView;
	ScrollView scrollView;
	NetFailShowView netFailView;
	private TopView topView;
	private ImageView personIcon;
	private TextView nicknameView;
	private TextView levelNameView;
	ProgressBar gradeProgress;
	TextView oldScoreView;
	private UserInfo gradeInfo;
	LevelGuide gradeData;// 会员信息
	private View maskView;
	private UserGradeActivity activity = this;
	String placeholderText = "";
	
	/**
	 * gradeInfo must already be set, since the nickname and level name are read from it without a
	 * null check. The scroll view is hidden before both requests go out, and then the avatar is
	 * loaded.
	 */
	final void initViews(){
		personIcon = (ImageView) findViewById(R.id.personicon);
		gradeProgress = (ProgressBar) findViewById(R.id.user_grade_progress);
		nicknameView = (TextView) findViewById(R.id.nickname);
		nicknameView.setText(this.gradeInfo.getNickname());
		levelNameView = (TextView) findViewById(R.id.levelname);
		levelNameView.setText(this.gradeInfo.getLevelName());
		findViewById(R.id.btn_getrewards).setOnClickListener(this);
		oldScoreView = (TextView) findViewById(R.id.old_score);
		oldScoreView.setOnClickListener(this);
		
		scrollView.setVisibility(View.INVISIBLE);
		UserGradeActivity.this.requestGradeInfo();
		requestReward(0);
		loadUserAvatar();
	}
		
	/**
	 * Set once a claim request is sent; while it is true, onInfoChange no longer posts
	 * GradeInfoChangeTask.
	 */
	private boolean rewardRequested = false;
	/**
	 * A receive of 0 only fetches reward data. A positive value claims the reward, sets
	 * rewardRequested and, when rewards are present, adds the value and level id of the first
	 * reward.
	 */
	private void requestReward(int receive){
		showDialog(DialogManager.DIALOG_LOADING);
		NetRequest2 req = new NetRequest2(4560);
		//从用户界面请求领取奖励
		if(receive > 0){
			rewardRequested = true;
			req.addParam("receive", receive);
			if(gradeData != null && gradeData.getRewards() != null && gradeData.getRewards().size() > 0)
			{
				req.addParam("", ((RewardItem) gradeData.getRewards().get(0)).getValue());
				req.addParam("levelid", ((RewardItem) gradeData.getRewards().get(0)).getLevelId());
			}
		}
		req.setListener(this);
		req.execute();
	}
	
	private void requestWithDialog(Activity context,String funcID){
		context.showDialog(DialogManager.DIALOG_LOADING);
		NetRequest2 req = new NetRequest2(funcID);
		req.setListener(this);
		req.execute();
	}

	/**
	 * Clears the old rows first so that refilling does not duplicate them. Row 0 uses the header
	 * layout and every later row the normal one, each filled with the item's name and four values.
	 * An empty list leaves an empty table.
	 */
	private void fillLevelTable(List levelIntro) {
		TableLayout table = (TableLayout)findViewById(R.id.level_table);
		table.removeAllViews();//删除旧的先
		for(int i = 0; i < levelIntro.size(); i++){
			TableRow row = null;
			if(i == 0)
				row = (TableRow)TableRow.inflate(this, R.layout.mb_user_grade_tablerow_header, null);
			else
				row = (TableRow)TableRow.inflate(this, R.layout.mb_user_grade_tablerow, null);
			((TextView)row.findViewById(R.id.levelintro_name)).setText(((LevelIntroItem) levelIntro.get(i)).getName());
			((TextView)row.findViewById(R.id.levelintro_r1)).setText(((LevelIntroItem) levelIntro.get(i)).getValue1());
			((TextView)row.findViewById(R.id.levelintro_r2)).setText(((LevelIntroItem) levelIntro.get(i)).getValue2());
			((TextView)row.findViewById(R.id.levelintro_r3)).setText(((LevelIntroItem) levelIntro.get(i)).getValue3());
			((TextView)row.findViewById(R.id.levelintro_r4)).setText(((LevelIntroItem) levelIntro.get(i)).getValue4());
			table.addView(row);
		}
	}
	
	/**
	 * Does nothing without gradeInfo. A bitmap returned right away is shown now; otherwise
	 * imageLoaded puts a later one on personIcon.
	 */
	private void loadUserAvatar(){
		if(this.gradeInfo != null){
			String avatar_url = this.gradeInfo.getAvatarUrl();
			ImageLoader imageManager = ImageLoader.getInstance();
			Bitmap bitmap = imageManager.loadBitmap(AppConfig.imageDir,avatar_url,this);
			if(bitmap != null){
				this.personIcon.setImageBitmap(bitmap);
			}
		}
	}
	
	private void requestGradeInfo() {
		showDialog(DialogManager.DIALOG_LOADING);
		NetRequest2 mb = new NetRequest2(4561);
		mb.setListener(this);
		// Only this request turns caching on; reward requests do not.
		mb.setCache(true);
		mb.execute();
	}

	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getBackground(activity), SkinManager.getNightBackground(activity));
	}
	
	@Override
	public void error(NetRequest2 request) {
		// Routed to notNetConnection so that errors and lost connections show the same failure
		// screen.
		this.notNetConnection(request);
	}

	@Override
	public void finish() {
		// Pairs with the addListener call in onCreate.
		AccountManager.getInstance().removeListener(this);
		super.finish();
	}

	/**
	 * This is the request completion callback, separate from Activity.finish(); its work is posted
	 * to the UI thread.
	 */
	@Override
	public void finish(NetRequest2 request) {
		runOnUiThread(new GradeFinishTask(this));
	}
	
	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		LoadingOverlay.applyMask(this, maskView, true);
	}

	@Override
	public int getFunid() {
		return 4498;
	}

	@Override
	public void handleData(NetRequest2 request, ProtocolResponse data) {
		// A null response is dropped without any change to the UI.
		if (data == null)
			return;
		runOnUiThread(new GradeDataTask(this, data));
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		if(bitmap != null){
			ImageUtil.setImage(personIcon,bitmap);
		}
	}
	
	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void notNetConnection(NetRequest2 request) {
		runOnUiThread(new GradeNetErrorTask(this));
	}

	@Override
	public void onClick(DialogInterface dialog, int dialogId, int status,
			String value) {
		// -2025 is the id passed to showTipDialog for the old score tip. Only status 1 on that
		// dialog sends the request, and the dialog is cancelled in every case.
		if (dialogId == -2025 && status == 1) {
			requestWithDialog(this, ParamUtil.getParam(4493));
		}
		dialog.cancel();
	}

	@Override
	public void onClick(View v) {
		// A claim is made only when the reward details are present and non-empty.
		if (v.getId() == R.id.btn_getrewards){
			//立即领取
			if(gradeData != null && gradeData.getRewardsDetail() != null && gradeData.getRewardsDetail().length() > 0)
				requestReward(1);
		}
		else if (v.getId() == R.id.old_score) {
			if (gradeData != null) {
				int oldScore = gradeData.getOldScore();
				String title = getString(R.string.useravataractivity_3);
				String content = "";
				// A positive old score is shown inside the text; zero or less shows the other
				// message.
				if (oldScore > 0) {
					content = getString(R.string.usergradeactivity_1) + oldScore + "\r\n"
							+ getString(R.string.usergradeactivity_2) + getResources().getString(R.string.guli) + getString(R.string.usergradeactivity_3);
				} else {
					content = getString(R.string.usergradeactivity_4) + getResources().getString(R.string.guli) + "\r\n";
					content += getString(R.string.usergradeactivity_5);
				}
				String leftTitle = getString(R.string.sure_duihuan_action);
				String rightTitle = getString(R.string.cancel);
				showTipDialog(this, -2025, null,
						content, title, leftTitle, rightTitle, null, null);
				StatisticsManager.record("");
			}
		} else {
			// 网络失败界面点击重试
			loadingView.setVisibility(View.VISIBLE);
			// Any other clicked view, including netFailView, which gets this listener in onCreate,
			// shows the loading view and retries both fetches.
			requestReward(0);
			requestGradeInfo();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activityContext = this;
		setContentView(R.layout.mb_user_grade_layout);
		topView = (TopView)findViewById(R.id.topview);
		ActivitySkinApplier.applyTo(activity, topView);
		topView.setBackTitle(R.string.user_grade_title);
		topView.setActivity(this);
		
		//隐藏右菜单
		topView.setRightLayoutVisibility(View.GONE);
		
		loadingView = (LoadingView)findViewById(R.id.loading);
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		netFailView = (NetFailShowView)findViewById(R.id.netFailView);
		netFailView.setOnClickListener(this);
		
		// Registered here and removed in finish(); onInfoChange receives user updates through it.
		AccountManager.getInstance().addListener(this);
		applySkinChanged();
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.applyMask(this, maskView, false);
	}

	@Override
	public void onInfoChange(Object user) {
		// The cast expects the manager to pass a UserInfo; a null user is stored but posts no
		// task.
		this.gradeInfo = (UserInfo)user;
		if(this.gradeInfo != null)
		{
			if(!rewardRequested)
				runOnUiThread(new GradeInfoChangeTask(this));
		}
	}

	@Override
	public void onToastMSG(int msgid) {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// personIcon is only looked up in initViews, so this reload waits until initViews has run.
		if(this.gradeInfo != null && this.personIcon != null){
			loadUserAvatar();
		}
	}
}
