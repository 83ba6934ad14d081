/*
 * Mutable list of pages. TopicPageData fills it through getPages, which returns the list itself.
 */
package jb.activity.mbook.business.topic;

import java.util.ArrayList;

/**
 * The pages of a topic, in order (TopicPage).
 */
public class TopicPageInfo {
	private final ArrayList pages = new ArrayList();

	public ArrayList getPages() {
		return pages;
	}
}
