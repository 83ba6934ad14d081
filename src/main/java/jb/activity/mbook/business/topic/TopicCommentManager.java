/*
 * Singleton that builds and sends the three topic comment requests: a GET for a page, a POST for a
 * new comment or reply, and a POST for a praise. Every request takes buildRequest's JSON content
 * type, parser type, tag and listener. The POSTs carry a signature that sign computes over the
 * topic id, the comment id for praises, and a fixed suffix. Replies go to the listener; nothing
 * here parses them.
 */
package jb.activity.mbook.business.topic;

import android.content.Context;
import android.text.TextUtils;

import com.norrobex.AppConfig;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.util.FileNameUtil;

import java.io.UnsupportedEncodingException;

/**
 * The topic comment requests of the web page's script (list, reply, praise), tagged
 * topic_comment_data / topic_deliver_comment / topic_praise_comment as TopicActivity tags its own.
 * The replies go to the listener whole.
 */
public class TopicCommentManager {
	private static TopicCommentManager instance;

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized TopicCommentManager getInstance() {
		if (instance == null) {
			instance = new TopicCommentManager();
		}
		return instance;
	}

	private NetRequest buildRequest(String url, String tag, RequestListener listener) {
		NetRequest request = new NetRequest();
		request.setContentType("application/json;charset=utf-8");
		request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
		request.setUrl(url);
		request.setTag(tag);
		request.setListener(listener);
		return request;
	}

	/** "android"+gg+topicId(+commentId)+suffix, MD5 (as TopicActivity signs) */
	private String sign(String text) {
		try {
			return FileNameUtil.encode("android" + AppConfig.getGgNum() + text, false);
		} catch (UnsupportedEncodingException e) {
			// If encoding throws, the request still goes out, with an empty signature.
			return "";
		}
	}

	/** One page of a topic's comments. */
	public void loadComments(Context context, String topicId, int page, int size, RequestListener listener) {
		// The trailing "?" leaves the URL ready for the page and size query parameters.
		NetRequest request = buildRequest("/v1/topic/" + topicId + "/comment?", "topic_comment_data", listener);
		request.setMethod(HttpMethod.GET);
		request.addIntParam("page", page);
		request.addIntParam("size", size);
		request.send();
	}

	/** A new comment, or a reply when commentId names one. */
	public void submitReply(String topicId, String commentId, String content, RequestListener listener) {
		NetRequest request = buildRequest("/v1/topic/" + topicId + "/comment?", "topic_deliver_comment", listener);
		request.setMethod(HttpMethod.POST);
		request.addParam("content", content);
		request.addParam("sign", sign(topicId + "NorroBexTopicComment"));
		// With no comment id, or with "-1", no replyCommentId is sent and the post is a top-level
		// comment.
		if (!TextUtils.isEmpty(commentId) && !commentId.equals("-1")) {
			request.addParam("replyCommentId", commentId);
		}
		request.send();
	}

	public void praise(String topicId, String commentId, RequestListener listener) {
		NetRequest request = buildRequest("/v1/topic/" + topicId + "/comment/praise/" + commentId + "?",
				"topic_praise_comment", listener);
		request.setMethod(HttpMethod.POST);
		// The signature travels as the body field "data", unlike submitReply's "sign" parameter.
		request.addBodyParam("data", sign(topicId + commentId + "NorroBexTopicCommentPraise"));
		request.send();
	}
}
