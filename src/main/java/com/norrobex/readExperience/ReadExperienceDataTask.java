/*
 * Fills the reading-summary screen from a reply. It accepts only a CommentResponse and re-parses
 * its text as a ReadExperienceResponse. It stores that on the activity, swaps the failure view for
 * the content, and writes each figure and up to five category rows. It then resets the words-read
 * text to 0 and starts the activity's timer. Because it touches views, it must run on the main
 * thread.
 */
package com.norrobex.readExperience;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.model.response.ReadExperienceResponse;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;

/**
 * Shows the reading summary of a 4557 reply (raw JSON): the figures, the category rows the reply
 * has (c1..c5), the last reading time; then starts the words-read count-up.
 */
class ReadExperienceDataTask implements Runnable {
	final ReadExperienceActivity activity;
	private final ProtocolResponse response;
	private final NetRequest2 request;

	ReadExperienceDataTask(ReadExperienceActivity activity, ProtocolResponse response, NetRequest2 request) {
		this.activity = activity;
		this.response = response;
		this.request = request;
	}

	@Override
	public void run() {
		// Any other response type is ignored, and the screen stays as it was.
		if (!(response instanceof CommentResponse)) {
			return;
		}
		ReadExperienceResponse data;
		try {
			// The text is re-encoded to UTF-8 bytes because ReadExperienceResponse parses bytes; a
			// parse failure returns before any view changes.
			data = new ReadExperienceResponse(((CommentResponse) response).getContent().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Stored on the activity before any view changes, so it is in place when startRefreshTimer
		// runs.
		activity.readExperienceData = data;
		activity.netFailView.setVisibility(View.GONE);
		activity.scrollView.setVisibility(View.VISIBLE);
		activity.winText.setText(activity.getString(R.string.read_experience_win, data.getWin()));
		activity.readedText.setText(String.valueOf(data.getReaded()));
		activity.reviewText.setText(String.valueOf(data.getReview()));
		activity.readTimeText.setText(activity.getString(R.string.read_experience_time,
				data.getReadTime() / 60, data.getReadTime() % 60));
		activity.readDayText.setText(String.valueOf(data.getReadDay()));
		activity.loveTimeText.setText(data.getLoveTime());
		showCategory("c1", activity.categoryRow1, activity.category1TitleText, activity.category1ValueText, data);
		showCategory("c2", activity.categoryRow2, activity.category2TitleText, activity.category2ValueText, data);
		showCategory("c3", activity.categoryRow3, activity.category3TitleText, activity.category3ValueText, data);
		showCategory("c4", activity.categoryRow4, activity.category4TitleText, activity.category4ValueText, data);
		showCategory("c5", activity.categoryRow5, activity.category5TitleText, activity.category5ValueText, data);
		activity.showReadTime(data.getLastOpenTime());
		activity.readCountText.setText("0");
		activity.startRefreshTimer();
	}

	private void showCategory(String key, LinearLayout row, TextView title, TextView value,
			ReadExperienceResponse data) {
		String name = data.getCategoryName(key);
		if (name == null || name.length() == 0) {
			// INVISIBLE rather than GONE keeps the row's space, so the rows below it stay where
			// they are.
			row.setVisibility(View.INVISIBLE);
			return;
		}
		title.setText(name);
		value.setText(data.getCategoryValue(key) + "%");
		row.setVisibility(View.VISIBLE);
	}
}
