/*
 * Routes scrolling through an EdgeScrollListener installed on the superclass. The overridden
 * setOnScrollListener only stores the caller's listener, which EdgeScrollListener forwards every
 * call to. lastEdge holds the last reported position, so repeated scroll steps at the same edge
 * stay quiet.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that tells an OnEdgeListener when scrolling brings it to its top (1) or its bottom
 * (2). Each edge is told once per arrival. Its own scroll listener, set with setOnScrollListener,
 * still gets every call.
 */
public class ListViewExt extends ListView {

	public static final int EDGE_TOP = 1;
	public static final int EDGE_BOTTOM = 2;

	private OnEdgeListener edgeListener = null;
	AbsListView.OnScrollListener scrollListener = null;
	/**
	 * Starts at 0, meaning no edge.
	 */
	int lastEdge = 0;

	public ListViewExt(Context context) {
		super(context);
		// Calling super bypasses the override, which would only store the listener and never
		// install it on the list.
		super.setOnScrollListener(new EdgeScrollListener(this));
	}

	public ListViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new EdgeScrollListener(this));
	}

	public void setOnEdgeListener(OnEdgeListener listener) {
		this.edgeListener = listener;
	}

	public void setEdgeListener(OnEdgeListener listener) {
		setOnEdgeListener(listener);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		this.scrollListener = listener;
	}

	/**
	 * Called with the edge the list stands at now (0 between the edges); an edge reached anew is
	 * passed on.
	 */
	void onEdge(int edge) {
		// Passing through 0 resets lastEdge, so leaving the bottom and coming back notifies again;
		// a jump straight from top to bottom also notifies.
		if (edge != lastEdge) {
			lastEdge = edge;
			// A 0 is recorded but never passed to the listener.
			if (edge != 0 && edgeListener != null) {
				edgeListener.onEdgeNotify(edge);
			}
		}
	}
}
