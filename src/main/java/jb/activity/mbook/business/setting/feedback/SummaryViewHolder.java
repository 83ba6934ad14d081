/*
 * Caches the title and answer text views of one summary row so ProblemSummaryAdapter can rebind
 * recycled rows.
 */
package jb.activity.mbook.business.setting.feedback;

import android.widget.TextView;

class SummaryViewHolder {
	final ProblemSummaryAdapter adapter;
	TextView titleView;
	TextView answerView;

	SummaryViewHolder(ProblemSummaryAdapter adapter) {
		this.adapter = adapter;
		titleView = null;
		answerView = null;
	}
}
