/*
 * Shows a read-only question-and-answer list built from two parallel string-array resources under
 * a header row. onCreate sets the layout, configures the top bar, builds the list, then applies
 * the skin and attaches a mask view, in the same order as FeedBackActivity.
 */
package jb.activity.mbook.business.setting.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.TopView;

import java.util.ArrayList;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.helper.MaskViewHelper;
import jb.activity.mbook.helper.TopViewHelper;

public class ProblemSummaryActivity extends BaseActivity {
	// view
	private TopView topView;
	private View maskView;

	private ProblemSummaryActivity activity = this;
	private ListView listView = null;
	private ArrayList summaryItems = null;
	private ProblemSummaryAdapter adapter = null;

	/**
	 * Inflates the header without a parent, which is why the lint warning is suppressed. The
	 * header is added before loadSummaries sets the adapter, as older ListView versions require.
	 */
	@SuppressLint("InflateParams")
	private void initListView() {
		listView = (ListView) findViewById(R.id.summarys);
		listView.addHeaderView(LayoutInflater.from(ProblemSummaryActivity.this)
				.inflate(R.layout.item_des_header, null));
		loadSummaries();
	}

	/**
	 * Pairs titles[i] with answers[i]. The answers array needs at least as many entries as titles,
	 * or the loop throws ArrayIndexOutOfBoundsException; extra answers are ignored.
	 */
	private void loadSummaries() {
		String[] titles = getResources().getStringArray(R.array.summary_title);
		String[] answers = getResources()
				.getStringArray(R.array.summary_answer);
		summaryItems = new ArrayList();
		for (int i = 0; i < titles.length; i++) {
			summaryItems.add(new SummaryItem(this, titles[i], answers[i]));
		}
		adapter = new ProblemSummaryAdapter(this);
		adapter.setItems(summaryItems);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback_problem_summary);
		topView = (TopView) findViewById(R.id.topview);
		TopViewHelper.apply(activity, topView);
		topView.setBackTitle(R.string.summary_title);
		topView.setActivity(activity);
		topView.setRightLayoutVisibility(View.GONE);

		initListView();

		applySkinChanged();
		
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		MaskViewHelper.attach(this, maskView, false);
	}

	/**
	 * Only the top bar follows the skin on this screen.
	 */
	@Override
	protected void applySkinChanged() {
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTopBackground(activity),
				SkinManager.getTopDecoration(activity));
	}

	@Override
	protected void applyNightMode() {
		super.applyNightMode();
		MaskViewHelper.attach(this, maskView, true);
	}
}
