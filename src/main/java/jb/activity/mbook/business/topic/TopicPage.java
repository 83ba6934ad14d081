/*
 * Immutable pair of an image URL and text for one topic page. An empty image makes
 * ShowPagesRunnable hide the picture.
 */
package jb.activity.mbook.business.topic;

/**
 * One page of a topic: a picture and its text.
 */
public class TopicPage {
	private final String image;
	private final String text;

	public TopicPage(String image, String text) {
		this.image = image;
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public String getText() {
		return text;
	}
}
