/*
 * Builds the account page inside a parent view and keeps its header in step with AccountManager.
 * The constructor inflates and wires the views, registers for account changes and fills the header
 * once. Every tap opens a page through ProtocolHelper by funid: the login page when no user is
 * loaded, the user page for the header, or the funid listed for the tapped entry. onInfoChange
 * passes the refresh to runOnUiThread, so onShow always touches the views on the main thread.
 */
package com.norrobex.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.fragment.BaseFragment;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.data.UserInfo;
import com.norrobex.util.ParamUtil;
import com.norrobex.view.CircularImage;
import com.norrobex.view.TopView;

import jb.activity.mbook.business.image.ImageLoader;
import jb.activity.mbook.business.setting.skin.SkinManager;

/**
 * 书城的"我的"子页面：头部是当前用户（头像、昵称、谷粒、等级），下面是账户的各项入口
 * （等级、阅读经验、签到、充值、充值/消费记录、优惠券、消息）。没登录时头部和入口都去登录。
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener, MenuViewListener {

	/** 入口 → 打开的页面（funid，由 ProtocolHelper 打开） */
	private static final int[][] ENTRIES = {
			{ R.id.account_grade, 4498 },
			{ R.id.account_read_experience, 4557 },
			{ R.id.account_sign, 4565 },
			{ R.id.account_recharge, 4022 },
			{ R.id.account_recharge_record, 4014 },
			{ R.id.account_consume_record, 4646 },
			{ R.id.account_coupons, 4651 },
			{ R.id.account_messages, 4457 } };

	private TopView topView;
	private View userLayout;
	private CircularImage headImage;
	private TextView nameText;
	private TextView guliText;
	private TextView levelText;
	private UserInfo userInfo;

	public AccountFragment(BaseActivity activity, ViewGroup parent) {
		super(activity, parent);
		// rootView is the base class's field, and it must be set before the lookups below.
		rootView = View.inflate(activity, R.layout.mb_account_fragment, null);
		parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		topView = (TopView) rootView.findViewById(R.id.topview);
		topView.setTitle(R.string.tab_account);
		userLayout = rootView.findViewById(R.id.user_info_ly);
		userLayout.setOnClickListener(this);
		headImage = (CircularImage) rootView.findViewById(R.id.head_img);
		nameText = (TextView) rootView.findViewById(R.id.user_name);
		guliText = (TextView) rootView.findViewById(R.id.user_guli);
		levelText = (TextView) rootView.findViewById(R.id.user_level);
		// Every id in ENTRIES must exist in the layout, otherwise findViewById returns null here.
		for (int i = 0; i < ENTRIES.length; i++) {
			rootView.findViewById(ENTRIES[i][0]).setOnClickListener(this);
		}
		// From here on, account changes reach onInfoChange.
		AccountManager.getInstance().addListener(this);
		// Fills the header right away with whatever user AccountManager holds now.
		onShow();
	}

	public View getView() {
		return rootView;
	}

	public void applySkin() {
		topView.setBackgroundImage(SkinManager.getTopBackground(activity), SkinManager.getTopTextColor(activity));
	}

	/** 每次切到本页：显示账户现有的用户 */
	@Override
	public void onShow() {
		userInfo = AccountManager.getInstance().getUser();
		refreshUserView();
	}

	/** 没有用户时显示未登录；名字依次取昵称、用户名、登录账号 */
	private void refreshUserView() {
		// With no user, the header shows the not-logged-in text, 0 guli and the default head.
		if (userInfo == null) {
			nameText.setText(R.string.bookshelfslidemenuview_1);
			guliText.setText(0 + activity.getString(R.string.bookshelfslidemenuview_2));
			levelText.setText("");
			headImage.setImageResource(R.drawable.mb_head_default);
			return;
		}
		String avatar = userInfo.getAvatarUrl();
		// An empty avatar URL is turned into null, and the default drawable id goes along with it.
		ImageLoader.load(headImage, avatar != null && avatar.length() > 0 ? avatar : null, R.drawable.mb_head_default);
		// Example: a nickname of "" and a user name of "reader1" shows "reader1"; if both are
		// empty, AppConfig's account name is shown.
		if (userInfo.getNickName() != null && userInfo.getNickName().length() > 0) {
			nameText.setText(userInfo.getNickName());
		} else if (userInfo.getUserName() != null && userInfo.getUserName().length() > 0) {
			nameText.setText(userInfo.getUserName());
		} else {
			nameText.setText(AppConfig.getUserAccount());
		}
		guliText.setText(userInfo.getGuliCount() + activity.getString(R.string.bookshelfslidemenuview_2));
		levelText.setText(userInfo.getLevelName());
	}

	@Override
	public void onClick(View view) {
		// 没登录：先登录
		if (userInfo == null) {
			// While logged out, every tap goes to login, whether on the header or an entry.
			open(-1015);
		} else if (view == userLayout) {
			open(4487);
		} else {
			// A linear scan matches the tapped view's id to its funid; an unknown id opens
			// nothing.
			for (int i = 0; i < ENTRIES.length; i++) {
				if (view.getId() == ENTRIES[i][0]) {
					open(ENTRIES[i][1]);
				}
			}
		}
	}

	private void open(int funid) {
		// ParamUtil builds the URL for the funid, and this page's own funid is passed as the last
		// argument.
		ProtocolHelper.openUrl(activity, null, ParamUtil.buildUrl(funid), getFunid());
	}

	@Override
	public void onInfoChange(Object info) {
		// The info argument is ignored; the runnable rereads the user from AccountManager through
		// onShow.
		activity.runOnUiThread(new AccountInfoRunnable(this));
	}

	/**
	 * Messages from the account are not shown on this page.
	 */
	@Override
	public void onToastMSG(int msgId) {
	}
}
