/*
 * Converts typed reply bodies into response objects and turns request-id links into screen starts.
 * parse splits a body into JSON objects, and build picks each object's class from TYPES by its
 * "type" and makes it by reflection. openLink resolves the host to a Context, reads the link's
 * funid, and tries SCREENS, then LINK_STARTERS, then web links. sendRequest routes replies through
 * ResponseListener back to handleResponse on the main thread. The three tables are filled once in
 * static blocks and are only read after that.
 */
package com.norrobex.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norrobex.DialogHost;
import com.norrobex.net.NetRequest2;
import com.norrobex.protocol.base.reply.StatusReply;
import com.norrobex.protocol.data.response.RechargeResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ParamUtil;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.dialog.RechargeDialog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 协议处理: turns a reply into its response objects, and opens the page a link names.
 * A link is a request-id URL (".../book60/auto?funid=N&..."): N names a screen (table SCREENS, the
 * screens' own funids), and the link's parameters become the screen's extras. A link with rtype=11 opens
 * its href as a web page, and so does any other http URL. The host passed in is a DialogHost or a Context.
 */
public class ProtocolHelper {

	/**
	 * funid → screen class name, then "linkParam>extraKey" pairs ("#" after the key: an int extra).
	 * Class names, not class literals: the screens belong to other parts of the app.
	 */
	private static final Map SCREENS = new HashMap();

	static {
		// Each call stores one entry, and a later call with the same funid would replace it.
		// Several funids can share a class, as 4015 and -1013 do.
		screen(4002, "com.norrobex.rank.BookRankActivity");
		screen(4005, "com.norrobex.topic.BookTopicActivity");
		screen(4007, "com.norrobex.category.BookCategoryActivity");
		screen(4014, "com.norrobex.rechargerecord.BookRechargeRecordActivity");
		screen(4015, "com.norrobex.introduction.BookIntroductionActivity", "bookid>bookid#");
		screen(-1013, "com.norrobex.introduction.BookIntroductionActivity", "bookid>bookid#");
		screen(-2001, "com.jb.cmreader.introduction.CMReadBookIntroductionActivity", "bookid>bookid#");
		screen(4022, "com.norrobex.recharge.RechargeActivity");
		screen(4025, "jb.activity.mbook.business.setting.feedback.FeedBackActivity");
		// This entry copies the link's id and ty as int extras named id and ty, and its name as
		// the string extra name.
		screen(4032, "com.norrobex.annunciation.BookAnnunciationActivity", "id>id#", "ty>ty#", "name>name");
		screen(4454, "com.norrobex.superbook.SuperBookActivity");
		screen(4457, "com.norrobex.msgcenter.BookMsgCenterActivity");
		screen(4481, "com.norrobex.monthly.MonthlyListActivity");
		screen(4485, "com.norrobex.limitFree.LimitFreeActivity", "detail>extra_detail", "picsrc>extra_picsrc");
		screen(4487, "com.norrobex.user.UserAvatarActivity");
		screen(4498, "com.norrobex.user.UserGradeActivity");
		screen(4557, "com.norrobex.readExperience.ReadExperienceActivity");
		screen(4565, "com.norrobex.sign.SignActivity");
		screen(4567, "com.norrobex.sign.SignHistoryActivity");
		screen(4621, "jb.activity.mbook.business.setting.skin.SkinSettingActivity");
		screen(4627, "jb.activity.mbook.business.selecter.result.SelectionerResultActivity",
				"l>l#", "m>m", "w>w#", "t>t#", "o>o");
		screen(4646, "com.norrobex.consumerecord.BookConsumeRecordActivity");
		screen(4650, "jb.activity.mbook.business.feature.FeatureActivity");
		screen(4651, "jb.activity.mbook.business.bookcoupons.BookCouponsRecordActivity");
		screen(55559, "jb.activity.mbook.business.topic.TopicActivity", "topicid>topicId#", "name>topicName");
		screen(-1015, "com.norrobex.user.UserLoginActivity");
		screen(-1024, "com.norrobex.help.HelpActivity");
		screen(-1026, "com.norrobex.user.PhoneRegisterActivity");
		screen(-1192, "com.norrobex.notes.ReadingNoteActivity");
		screen(-1193, "com.norrobex.notes.BookNoteActivity", "bookid>bookId#");
	}

	/** screens that read the link themselves through a static start(Activity, String) */
	private static final Map LINK_STARTERS = new HashMap();

	static {
		// Tried only when the funid is absent from SCREENS and the host resolves to an Activity.
		LINK_STARTERS.put(4006, "com.norrobex.topic.BookTopicItemActivity");
	}

	/**
	 * entry[0] is the class name and the mappings follow in call order, so three mappings give a
	 * four-element array. Every mapping must contain '>', because putExtra splits on it.
	 */
	private static void screen(int funid, String className, String... extras) {
		String[] entry = new String[extras.length + 1];
		entry[0] = className;
		System.arraycopy(extras, 0, entry, 1, extras.length);
		SCREENS.put(funid, entry);
	}

	/** reply "type" → response class, each built from the bytes of its JSON object */
	private static final Map TYPES = new HashMap();

	static {
		// Each key is the value of a reply object's "type". Each class needs a public constructor
		// that takes the object's UTF-8 bytes, which build calls by reflection.
		TYPES.put(20001, "com.norrobex.protocol.response.TypeList");
		TYPES.put(20002, "com.norrobex.protocol.response.BookList");
		TYPES.put(20003, "com.norrobex.protocol.response.CommentList");
		TYPES.put(20004, "com.norrobex.protocol.response.DirList");
		TYPES.put(20005, "com.norrobex.protocol.response.TopicListResponse");
		TYPES.put(20009, "com.norrobex.protocol.response.ProtocolItem");
		// a page's "new content" mark comes among its blocks (BookFragmentActivity.interceptData)
		TYPES.put(123, "com.norrobex.protocol.response.ProtocolItem");
		TYPES.put(20010, "com.norrobex.protocol.response.UserInfo");
		TYPES.put(20011, "com.norrobex.protocol.response.RecordListResponse");
		TYPES.put(20015, "com.norrobex.protocol.response.SoftList");
		TYPES.put(20017, "com.norrobex.protocol.response.BookBagList");
		TYPES.put(20020, "com.norrobex.protocol.response.AccountListResponse");
		TYPES.put(20024, "com.norrobex.protocol.response.DataList");
		TYPES.put(20028, "com.norrobex.protocol.response.DataListResponse");
		TYPES.put(20029, "com.norrobex.protocol.response.TypefaceListResponse");
		TYPES.put(20033, "com.norrobex.protocol.response.IndexList");
		TYPES.put(20035, "com.norrobex.protocol.response.LevelGuide");
		TYPES.put(20036, "com.norrobex.protocol.response.SignRecordResponse");
		TYPES.put(20037, "com.norrobex.protocol.response.RecAndBookListResponse");
		TYPES.put(20038, "com.norrobex.protocol.response.HotCommentList");
		TYPES.put(20040, "com.norrobex.protocol.response.parser.ListResponse");
		TYPES.put(20041, "com.norrobex.protocol.response.command.InitResponse");
		TYPES.put(20042, "com.norrobex.protocol.response.command.MessageCountResponse");
		TYPES.put(20043, "com.norrobex.protocol.response.command.AccountResponse");
		TYPES.put(20044, "com.norrobex.protocol.response.account.AccountResponse");
		TYPES.put(20045, "com.norrobex.protocol.data.response.SettingResponse");
		TYPES.put(20046, "com.norrobex.protocol.model.response.ReadExperienceResponse");
		TYPES.put(20047, "com.norrobex.protocol.control.response.BookUpdateList");
		TYPES.put(20049, "com.norrobex.protocol.data.result.ActionResult");
		TYPES.put(20050, "com.norrobex.protocol.data.result.BindResponse");
		TYPES.put(20051, "com.norrobex.protocol.data.result.SmsCodeResult");
		TYPES.put(20052, "com.norrobex.protocol.data.info.IdListResult");
		TYPES.put(20053, "com.norrobex.protocol.data.info.BindInfoResult");
		TYPES.put(20054, "com.norrobex.protocol.data.response.RechargeResponse");
		TYPES.put(30001, "com.norrobex.protocol.base.reply.StatusReply");
	}

	/**
	 * The response objects of a typed reply: one JSON object, or an array of them (empty: none).
	 * Throws when the body is not JSON, a type is unknown or a class cannot read its object.
	 */
	public static List parse(byte[] body) throws JSONException {
		Object value;
		try {
			// The whole body is decoded as UTF-8 before tokenizing. UTF-8 is always supported, so
			// the catch only satisfies the checked exception.
			value = new JSONTokener(new String(body, "UTF-8")).nextValue();
		} catch (java.io.UnsupportedEncodingException e) {
			throw new JSONException(e.toString());
		}
		List objects = new ArrayList();
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			for (int i = 0; i < array.length(); i++) {
				// getJSONObject throws when an element is not an object, so an array of mixed
				// values fails as a whole.
				objects.add(array.getJSONObject(i));
			}
		} else if (value instanceof JSONObject) {
			objects.add(value);
		} else {
			// A bare string, number or literal is rejected.
			throw new JSONException("not a JSON object: " + value);
		}
		List responses = new ArrayList();
		for (int i = 0; i < objects.size(); i++) {
			// Objects are built in order and the first failure throws, so a partial list is never
			// returned.
			responses.add(build((JSONObject) objects.get(i)));
		}
		return responses;
	}

	private static ProtocolResponse build(JSONObject json) throws JSONException {
		// A missing type reads as 0, which no table entry has, so it throws as unknown.
		int type = json.optInt("type", 0);
		String name = (String) TYPES.get(type);
		if (name == null) {
			throw new JSONException("unknown reply type " + type);
		}
		try {
			// The object is written back to text and re-encoded, because the classes take bytes
			// rather than a JSONObject.
			byte[] bytes = json.toString().getBytes("UTF-8");
			return (ProtocolResponse) Class.forName(name).getConstructor(byte[].class).newInstance(bytes);
		} catch (InvocationTargetException e) {
			// The constructor's own exception is unwrapped so the message names what failed inside
			// it, for example a bad "updates" entry of BookUpdateList.
			throw new JSONException(name + ": " + e.getCause());
		} catch (Exception e) {
			throw new JSONException(name + ": " + e);
		}
	}

	// ---- links

	public static void open(Object host, Object sender, String url, int fromFunid) {
		// open, openUrl, openProtocol, handle and handleUrl all make the same call with no item.
		openLink(host, sender, null, url, fromFunid);
	}

	public static void openUrl(Object host, Object sender, String url, int fromFunid) {
		openLink(host, sender, null, url, fromFunid);
	}

	public static void openProtocol(Object host, Object sender, String url, int fromFunid) {
		openLink(host, sender, null, url, fromFunid);
	}

	public static void handle(Object host, Object sender, String url, int fromFunid) {
		openLink(host, sender, null, url, fromFunid);
	}

	public static void handleUrl(Object host, Object sender, String url, int fromFunid) {
		openLink(host, sender, null, url, fromFunid);
	}

	public static void startProtocol(Object host, Object sender, Object item, String url, int fromFunid) {
		openLink(host, sender, item, url, fromFunid);
	}

	/**
	 * Opens the screen the link names. sender, item and fromFunid (the page the link was on) do not
	 * change where a link goes.
	 */
	public static void openLink(Object host, Object sender, Object item, String url, int fromFunid) {
		// A host that is neither a Context nor a DialogHost, or an empty link, ends the call with
		// nothing opened.
		Context context = contextOf(host);
		if (context == null || url == null || url.trim().length() == 0) {
			return;
		}
		url = url.trim();
		// Worked example: ".../book60/auto?funid=4015&bookid=88" finds the 4015 entry and starts
		// BookIntroductionActivity with the int extra bookid set to 88.
		int funid = ParamUtil.getInt(url, "funid");
		String[] screen = (String[]) SCREENS.get(funid);
		String starter = (String) LINK_STARTERS.get(funid);
		// SCREENS wins over LINK_STARTERS when a funid is in both, and both win over the web
		// branches, so a listed funid never opens as a web page.
		if (screen != null) {
			Intent intent = new Intent();
			intent.setClassName(context, screen[0]);
			for (int i = 1; i < screen.length; i++) {
				putExtra(intent, url, screen[i]);
			}
			start(context, intent);
		} else if (starter != null && context instanceof Activity) {
			try {
				// Looks up a public static start(Activity, String) on the class and calls it with
				// the context and the trimmed link; any lookup or start failure is only logged.
				Class.forName(starter).getMethod("start", Activity.class, String.class).invoke(null, context, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (ParamUtil.getInt(url, "rtype") == 11 && ParamUtil.getString(url, "href").length() > 0) {
			openWebPage(context, ParamUtil.getString(url, "href"));
		} else if (url.startsWith("http://") || url.startsWith("https://")) {
			openWebPage(context, url);
		}
	}

	/** The in-app web page, on the server setting (see NetRequest2.toServer). */
	private static void openWebPage(Context context, String url) {
		Intent intent = new Intent();
		intent.setClassName(context, "com.norrobex.webView.X5WebViewActivity");
		// The page goes in the "url" extra after NetRequest2.toServer rewrites it.
		intent.putExtra("url", NetRequest2.toServer(url));
		start(context, intent);
	}

	/** "param>key" copies the link's param into extra key; "param>key#" as an int. */
	private static void putExtra(Intent intent, String url, String mapping) {
		// Example: "topicid>topicId#" gives param topicid and key topicId#, and the trailing #
		// makes an int extra named topicId. "name>topicName" gives a string extra named topicName.
		int arrow = mapping.indexOf('>');
		String param = mapping.substring(0, arrow);
		String key = mapping.substring(arrow + 1);
		if (key.endsWith("#")) {
			intent.putExtra(key.substring(0, key.length() - 1), ParamUtil.getInt(url, param));
		} else {
			intent.putExtra(key, ParamUtil.getString(url, param));
		}
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context needs a new task, and Android
			// refuses the start otherwise.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static Context contextOf(Object host) {
		// A Context host is used as it is, and a DialogHost gives its activity. Anything else
		// gives null, which callers treat as having no context.
		if (host instanceof Context) {
			return (Context) host;
		}
		if (host instanceof DialogHost) {
			return ((DialogHost) host).getContextActivity();
		}
		return null;
	}

	// ---- replies

	/**
	 * Sends a request-id URL; its reply goes to handleResponse.
	 */
	public static void sendRequest(Object host, Object sender, String url, int fromFunid) {
		// sender and fromFunid do not affect the request. Only the host's context travels with the
		// listener, and that context may be null.
		NetRequest2 request = new NetRequest2(url);
		request.setListener(new ResponseListener(contextOf(host)));
		request.execute();
	}

	/**
	 * A reply nobody else took: a status reply shows its message, a recharge order the recharge dialog.
	 */
	public static void handleResponse(Object host, NetRequest2 request, ProtocolResponse response) {
		Context context = contextOf(host);
		// A StatusReply is checked first, and a null context means nothing is shown for it.
		if (context != null && response instanceof StatusReply) {
			String message = ((StatusReply) response).getMessage();
			if (message != null && message.length() > 0) {
				ToastUtil.showToast(context, message, Toast.LENGTH_SHORT);
			}
		} else if (context instanceof DialogHost && response instanceof RechargeResponse) {
			// an order the balance falls short of: the recharge dialog
			new RechargeDialog(context, (RechargeResponse) response).show();
		}
	}

	public static void dispatch(Object host, NetRequest2 request, ProtocolResponse response) {
		// Another name for handleResponse.
		handleResponse(host, request, response);
	}
}
