/*
 * Singleton backed by a private preferences file in which the id of each opened entry maps to
 * true. shouldShowDot reads that flag and markClicked writes it. isUnread and hasNew are aliases
 * of shouldShowDot, and markRead and record are aliases of markClicked.
 */
package jb.activity.mbook.ViewFactory;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which recommended entries (by id, or a page's dot key) the user has opened, so their
 * "new" dots show only until then. Kept in the app's preferences.
 */
public class ReadStateChecker {

	private static final String PREFS = "recom_read_state";

	private static ReadStateChecker instance;

	public static synchronized ReadStateChecker getInstance() {
		if (instance == null) {
			instance = new ReadStateChecker();
		}
		return instance;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** True while the entry has not been opened; an entry without an id shows no dot. */
	public boolean shouldShowDot(Context context, String id) {
		// A null or empty id is never stored and never shows a dot.
		if (id == null || id.length() == 0) {
			return false;
		}
		return !prefs(context).getBoolean(id, false);
	}

	public boolean isUnread(Context context, String id) {
		return shouldShowDot(context, id);
	}

	public boolean hasNew(Context context, String key) {
		return shouldShowDot(context, key);
	}

	/**
	 * With read true the entry is marked opened. Returns whether it is opened now (its dot is to go).
	 */
	public boolean markClicked(Context context, String id, boolean read) {
		if (id == null || id.length() == 0) {
			return false;
		}
		if (read) {
			// commit writes before it returns, so the shouldShowDot call just below already sees
			// true.
			prefs(context).edit().putBoolean(id, true).commit();
		}
		// With read false nothing is written, and the result only reports the stored state; e.g.
		// it is true for an id opened earlier and false for a new one.
		return !shouldShowDot(context, id);
	}

	public boolean markRead(Context context, String id, boolean read) {
		return markClicked(context, id, read);
	}

	public boolean record(Context context, String key, boolean read) {
		return markClicked(context, key, read);
	}
}
