/*
 * Sets the load-more footer to state 1 while page is below commentData.getPageCount(), and removes
 * it otherwise. For example, with 3 pages the footer stays at page 2 and is removed at page 3.
 */
package jb.activity.mbook.business.topic;

class TopicFooterUpdater implements Runnable {
	final TopicActivity activity;

	TopicFooterUpdater(TopicActivity topicActivity) {
		this.activity = topicActivity;
	}

	@Override
	public void run()
	{
		if (this.activity.page < this.activity.commentData.getPageCount()){
			this.activity.footer.setState(1);
		}else{
			this.activity.listView.removeFooterView(this.activity.footer);
		}
	}
}
