/*
 * Builds a bare activity holding a NavigationView tab strip above a 400-pixel HorizonScrollLayout
 * with three empty screens. The pager is wired to the strip, and the strip's tab clicks are wired
 * back to the pager through the Screens listener. The pager is then moved by a tab tap, by drags
 * and by a direct setCurrentScreen. Time advances only when run idles the main looper for a given
 * span, so each scroll is given a second to finish. Screens records every completed scroll, which
 * lets the test tell which moves report completion and which do not.
 */
package com.norrobex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pager of the tabbed screens (rank, records, message centre...): a tab tap moves it to that
 * screen, a drag settles on the nearest screen, and the tab strip follows.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizonScrollLayoutTest {

	static class Screens implements OnScrollCompletedListener, ScrollCompleteListener {
		/**
		 * Each entry has the form current/total; for example, "2/3" after scrolling to the third
		 * of three screens.
		 */
		final List<String> completed = new ArrayList<String>();
		HorizonScrollLayout pager;

		public void onScrollCompleted(int current, int total) {
			completed.add(current + "/" + total);
		}

		/**
		 * Tab taps are forwarded to scrollToScreen, so a tap goes through the same scroll and
		 * completion report as a settled drag.
		 */
		public void onclick(int index, View v) {
			pager.scrollToScreen(index);
		}
	}

	private static void run(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Sends a down at fromX, four evenly spaced moves, then an up at toX, with event times 500 ms
	 * apart over 2.5 seconds, so the drag is slow.
	 */
	private static void drag(View view, float fromX, float toX) {
		long t = 1000;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		for (int i = 1; i <= 4; i++) {
			// For example, a drag from 20 to 20 + 0.9 * width moves through a quarter, half, three
			// quarters and all of the distance.
			float x = fromX + (toX - fromX) * i / 4;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void tabTapAndDragSettleOnAScreenAndTheTabsFollow() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		NavigationView nav = new NavigationView(activity, null);
		HorizonScrollLayout pager = new HorizonScrollLayout(activity, null);
		root.addView(nav, new LinearLayout.LayoutParams(-1, -2));
		root.addView(pager, new LinearLayout.LayoutParams(-1, 400));
		Screens screens = new Screens();
		screens.pager = pager;
		for (int i = 0; i < 3; i++) {
			pager.addView(new TextView(activity));
		}
		pager.setCycle(false);
		pager.setOnScrollCompletedListener(screens);
		pager.setNavigationView(nav);
		nav.setTabClickListener(screens);
		nav.setTabs(Arrays.asList("一", "二", "三"));
		activity.setContentView(root);
		// Lets the layout pass run, so getWidth returns the measured page width that the scroll
		// checks below depend on.
		run(100);
		int width = pager.getWidth();
		int selected = activity.getResources().getColor(R.color.navigation_text_sel);

		nav.tabContainer.getChildAt(2).performClick();
		run(1000);
		assertEquals(2, pager.getCurrentScreen());
		// Each screen is one pager width wide, so screen 2 sits at scrollX 2 * width.
		assertEquals(2 * width, pager.getScrollX());
		assertEquals(Arrays.asList("2/3"), screens.completed);

		// Dragged right by most of a page, it settles one screen back.
		drag(pager, 20, 20 + width * 0.9f);
		run(1000);
		assertEquals(1, pager.getCurrentScreen());
		assertEquals(width, pager.getScrollX());
		assertEquals(Arrays.asList("2/3", "1/3"), screens.completed);
		// The tab strip follows the settled screen, so tab 1 now shows the selected colour.
		assertEquals(selected, ((TextView) nav.tabContainer.getChildAt(1)).getCurrentTextColor());

		// Dragged by less than half a page, it springs back to the same screen, untold.
		drag(pager, 50, 50 + width * 0.3f);
		run(1000);
		assertEquals(width, pager.getScrollX());
		// Still two entries, because springing back to the same screen adds no completion.
		assertEquals(2, screens.completed.size());

		// setCurrentScreen jumps straight to the screen: scrollX is 0 at once and no completion is
		// recorded, even though the screen changed.
		pager.setCurrentScreen(0);
		assertEquals(0, pager.getScrollX());
		assertEquals(2, screens.completed.size());
	}
}
