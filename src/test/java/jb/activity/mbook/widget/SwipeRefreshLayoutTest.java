/*
 * Builds a SwipeRefreshLayout around a 40-row ListView inside a bare Activity and drives it with
 * synthetic drags. Every refresh, load and state change is recorded as a string in one list. The
 * drags run in order: one down at the top, then, after a jump to the last row, two upward drags,
 * the first with loading off and the second with it on.
 */
package jb.activity.mbook.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment lists: pulling down at the top refreshes, pulling up at the bottom loads more (only
 * while loading is on), and the list's reaching its bottom is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshLayoutTest {

	/**
	 * Sends one down event, five moves in equal steps and one up, all at x = 100. From 100 to 600
	 * the moves land at 200, 300, 400, 500 and 600, 50 ms apart.
	 */
	private static void pull(SwipeRefreshLayout layout, float fromY, float toY) {
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 50, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 5, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullsRefreshAndLoadAndTheBottomIsReported() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
		ListView list = new ListView(activity);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 40; i++) {
			rows.add("comment " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		layout.addView(list);
		final List<String> events = new ArrayList<String>();
		layout.setOnRefreshListener(new OnRefreshListener() {
			public void onRefresh() {
				events.add("refresh");
			}
		});
		layout.setOnLoadListener(new OnLoadListener() {
			public void onLoad() {
				events.add("load");
			}
		});
		layout.setOnStateChangedListener(new OnStateChangedListener() {
			public void onStateChanged(SwipeRefreshLayout view, RefreshState lastState, RefreshState newState) {
				events.add(lastState + ">" + newState);
			}
		});
		activity.setContentView(layout);
		// Runs the pending main-looper work, so the list is attached and laid out before the first
		// drag.
		shadowOf(Looper.getMainLooper()).idle();

		pull(layout, 100, 600);
		list.setSelection(rows.size() - 1);
		// Idles again, so the jump to the last row takes effect before the upward drags.
		shadowOf(Looper.getMainLooper()).idle();
		layout.setLoadEnabled(false);
		pull(layout, 600, 100);
		layout.setLoadEnabled(true);
		pull(layout, 600, 100);

		// The state goes from NULL to TOP before refresh is called, and later from TOP to BOTTOM
		// before load. The drag made with loading off adds nothing.
		assertEquals("[NULL>TOP, refresh, TOP>BOTTOM, load]", events.toString());
	}
}
