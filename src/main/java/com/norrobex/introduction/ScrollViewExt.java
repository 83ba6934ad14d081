/*
 * A ScrollView that reports scrolling to a PageStateListener: each scroll change calls onPageHide,
 * and onPageShow fires once a computeScroll pass follows another without a scroll change in
 * between, or when a touch is cancelled. Touch events also feed a gesture detector before normal
 * scrolling.
 */
package com.norrobex.introduction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 滚动状态可监听的ScrollView
 * */
public class ScrollViewExt extends ScrollView {

	public PageStateListener scrollListener;
	/**
	 * Cleared on each scroll change and set on each computeScroll, so it is true only when no
	 * scroll happened since the last pass.
	 */
	private boolean	hasScrolled	= false;

	private GestureDetector	gestureDetector	= new GestureDetector(new ScrollGestureListener(this));
	
	public ScrollViewExt(Context context) {
		super(context);
	}

	public ScrollViewExt(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	@Override
	public void computeScroll(){
		super.computeScroll();
		if(hasScrolled && scrollListener != null){
			scrollListener.onPageShow();
		}
		hasScrolled = true;
	}
	
	@Override
	protected void onScrollChanged(int l, int t,
			int oldl, int oldt){
		super.onScrollChanged(l, t, oldl, oldt);
		
		hasScrolled = false;
		if(scrollListener != null){
			scrollListener.onPageHide();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev){
		// Every event reaches the detector first; the ScrollView still handles the event
		// afterwards.
		gestureDetector.onTouchEvent(ev);

		// Action 3 is MotionEvent.ACTION_CANCEL, so an interrupted touch also reports the page as
		// shown.
		if (3 == ev.getAction() && scrollListener != null) {
			scrollListener.onPageShow();
		}

		return super.onTouchEvent(ev);
	}
}
