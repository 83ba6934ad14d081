/*
 * Puts a 60-row ListViewExt with a ListViewBottom footer into a bare activity and records edge
 * notifications and footer requests in one events list. The edge listener plays the part of screen
 * code by tapping the footer when edge 2 arrives. Selecting the last row must then give exactly
 * one edge event followed by one request, and leave the footer in state 3.
 */
package com.norrobex.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.norrobex.event.NetResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged lists: reaching the bottom of a ListViewExt taps its ListViewBottom footer, which asks for
 * the next page once and shows it loading.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewExtTest {

	@Test
	public void bottomEdgeLoadsTheNextPageOnce() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ListViewExt list = new ListViewExt(activity);
		final ListViewBottom footer = new ListViewBottom(activity);
		final List<String> events = new ArrayList<String>();
		footer.setListener(new NetResultListener() {
			public void onRequestClick(View view) {
				events.add("request");
			}
		});
		list.setOnEdgeListener(new OnEdgeListener() {
			public void onEdgeNotify(int edge) {
				events.add("edge " + edge);
				if (edge == 2) {
					// Only edge 2 taps the footer; the test expects that edge after selecting the
					// last row.
					footer.onClick(footer);
				}
			}
		});
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < 60; i++) {
			rows.add("row " + i);
		}
		list.addFooterView(footer);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		// The footer starts in state 1 before the list is shown; after the tap it reports 3, and
		// in that state a further tap sends no request.
		footer.setState(1);
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// Drops any events raised while the list first lays out, so only the events from the
		// scroll are counted.
		events.clear();

		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[edge 2, request]", events.toString());
		assertEquals(3, footer.getState());

		// While the page loads, another tap asks for nothing.
		footer.onClick(footer);
		assertEquals(2, events.size());
	}
}
