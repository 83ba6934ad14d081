/*
 * A fixed question-and-answer pair for the problem summary list. It also keeps the
 * ProblemSummaryActivity passed in at construction.
 */
package jb.activity.mbook.business.setting.feedback;

/**
 * One common question and its answer, as the problem summary list shows them.
 */
class SummaryItem {
	final ProblemSummaryActivity activity;
	private final String title;
	private final String answer;

	SummaryItem(ProblemSummaryActivity activity, String title, String answer) {
		this.activity = activity;
		this.title = title;
		this.answer = answer;
	}

	String getTitle() {
		return title;
	}

	String getAnswer() {
		return answer;
	}
}
