/*
 * Runs on the activity's thread with one reply. A LevelGuide fills the grade screen and reveals
 * it; a StatusReply shows its message.
 */
package com.norrobex.user;

import android.view.View;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.protocol.base.reply.StatusReply;
import com.norrobex.protocol.response.LevelGuide;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ToastUtil;

/**
 * 等级回复（在主线程）：4561/4560 的等级数据显示成等级名、积分进度、旧积分和待领的奖励；
 * 旧积分兑换等动作的结果提示出来
 */
class GradeDataTask implements Runnable {
	final UserGradeActivity activity;
	private final ProtocolResponse data;

	GradeDataTask(UserGradeActivity activity, ProtocolResponse data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		if (data instanceof LevelGuide) {
			LevelGuide guide = (LevelGuide) data;
			// Kept so that GradeNetErrorTask can tell that data is already on screen.
			activity.gradeData = guide;
			// An empty name leaves the name shown before in place.
			if (guide.getLevelName() != null && guide.getLevelName().length() > 0) {
				((TextView) activity.findViewById(R.id.levelname)).setText(guide.getLevelName());
			}
			// Example: a score of 120 and an up-score of 200 fill the bar to 120 of 200.
			activity.gradeProgress.setMax(guide.getUpScore());
			activity.gradeProgress.setProgress(guide.getScore());
			((TextView) activity.findViewById(R.id.grade_score)).setText(
					activity.getString(R.string.usergrade_score, guide.getScore(), guide.getUpScore()));
			activity.oldScoreView.setText(activity.getString(R.string.usergradeactivity_1) + guide.getOldScore());
			String detail = guide.getRewardsDetail();
			// Without reward text, the no-reward string is shown and the get-rewards button is
			// disabled.
			boolean hasReward = detail != null && detail.length() > 0;
			((TextView) activity.findViewById(R.id.grade_rewards)).setText(
					hasReward ? detail : activity.getString(R.string.usergrade_no_reward));
			activity.findViewById(R.id.btn_getrewards).setEnabled(hasReward);
			activity.loadingView.setVisibility(View.GONE);
			activity.netFailView.setVisibility(View.GONE);
			// The content is revealed only after every field is set.
			activity.scrollView.setVisibility(View.VISIBLE);
		} else if (data instanceof StatusReply) {
			String message = ((StatusReply) data).getMessage();
			// Null or empty messages show nothing.
			if (message != null && message.length() > 0) {
				ToastUtil.show(activity, message, 0);
			}
		}
	}
}
