/*
 * Keeps its position in the ViewGroup scroll offset, with screen i at x = i * page width;
 * curScreen is the screen the layout is at or heading to. An animated move starts a Scroller and
 * posts SnapStep, which calls stepSnap every frame until the Scroller finishes; finishSnap then
 * compares the result with lastScreen. Touch handling claims horizontal drags past the touch slop,
 * follows the finger with dragBy, and on release picks a target from fling velocity or the nearest
 * screen. Many public setters are aliases that forward to one implementation.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Horizontal pager: each child is one screen, one page width wide, side by side. A horizontal
 * drag or fling moves to the neighbouring screen; code moves with snapToScreen (animated) or
 * setCurrentScreen (at once). When a move has settled on another screen, the
 * OnScrollCompletedListener hears onScrollCompleted(current screen, screen count). A tab strip
 * (OnScrollPositionListener) follows every scroll step.
 */
public class HorizonScrollLayout extends ViewGroup {

	/**
	 * In pixels per second, because velocity is computed over 1000 ms. A release faster than this
	 * moves one screen in the fling's direction.
	 */
	private static final int SNAP_VELOCITY = 600;
	/**
	 * Length of the snap animation in milliseconds, passed to Scroller.startScroll.
	 */
	private static final int SNAP_DURATION = 300;

	private final Scroller scroller;
	/**
	 * The runnable posted for each animation frame of a snap; removing it stops the frame chain.
	 */
	private final SnapStep snapStep = new SnapStep(this);
	private VelocityTracker velocityTracker = null;
	private final int touchSlop;
	private final int maximumVelocity;

	private int curScreen = 0;
	/** The screen before the move in progress; the completed listener hears only of a change. */
	private int lastScreen = 0;
	/**
	 * True from the start of an animated snap until finishSnap. It keeps a redirected snap from
	 * overwriting lastScreen.
	 */
	private boolean snapping = false;
	private int pageWidth = 0;
	private boolean cycle = false;
	private boolean scrollEnabled = true;
	private boolean bounceEnabled = true;
	private Drawable shadowDrawable = null;
	private int shadowWidth = 0;

	/**
	 * Set once a horizontal drag is claimed. While it holds, onLayout does not realign the scroll
	 * position.
	 */
	private boolean dragging = false;
	private float lastMotionX;
	private float downX;
	private float downY;

	private OnScrollCompletedListener completedListener = null;
	private OnScrollPositionListener positionListener = null;
	private OnInterceptListener interceptListener = null;

	public HorizonScrollLayout(Context context) {
		this(context, null);
	}

	public HorizonScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	// ---- settings, under the names the screens use

	/** Whether moving past the last screen comes round to the first (and back). */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setCycleEnabled(boolean cycle) {
		setCycle(cycle);
	}

	public void setCircular(boolean cycle) {
		setCycle(cycle);
	}

	public void setLoopEnabled(boolean cycle) {
		setCycle(cycle);
	}

	public void setLoopScroll(boolean cycle) {
		setCycle(cycle);
	}

	public void setLoop(boolean cycle) {
		setCycle(cycle);
	}

	/** Whether the user may drag between screens. */
	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
	}

	public void setSlideEnabled(boolean enabled) {
		setScrollEnabled(enabled);
	}

	/** Whether a drag may pull past the first or last screen (it springs back). */
	public void setBounceEnabled(boolean enabled) {
		this.bounceEnabled = enabled;
	}

	/** Width of one screen; 0 or less means the layout's own width. */
	public void setPageWidth(int width) {
		this.pageWidth = width;
		requestLayout();
	}

	public void setScreenWidth(int width) {
		setPageWidth(width);
	}

	/** Drawn along the left edge of every screen but the first. */
	public void setShadowDrawable(Drawable drawable) {
		this.shadowDrawable = drawable;
		invalidate();
	}

	public void setShadowWidth(int width) {
		this.shadowWidth = width;
		invalidate();
	}

	public void setOnScrollCompletedListener(OnScrollCompletedListener listener) {
		this.completedListener = listener;
	}

	/**
	 * Despite its name, this sets the completed listener.
	 */
	public void setScrollListener(OnScrollCompletedListener listener) {
		setOnScrollCompletedListener(listener);
	}

	/** The tab strip that follows the scrolling. */
	public void setNavigationView(OnScrollPositionListener listener) {
		this.positionListener = listener;
	}

	public void setIndicator(OnScrollPositionListener listener) {
		setNavigationView(listener);
	}

	public void bindNavigationView(OnScrollPositionListener listener) {
		setNavigationView(listener);
	}

	/**
	 * Despite its name, this sets the position listener, not the completed listener.
	 */
	public void setScrollCompleteListener(OnScrollPositionListener listener) {
		setNavigationView(listener);
	}

	/** Asked before a horizontal drag is taken from the children. */
	public void setOnInterceptListener(OnInterceptListener listener) {
		this.interceptListener = listener;
	}

	// ---- screens

	public int getCurrentScreen() {
		return curScreen;
	}

	public int getCurScreen() {
		return getCurrentScreen();
	}

	/** Shows the screen at once, without animation and without telling the completed listener. */
	public void setCurrentScreen(int screen) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		removeCallbacks(snapStep);
		snapping = false;
		// Clamped to 0..childCount-1. With no children, min gives -1 and max lifts it to 0.
		curScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		// Matching lastScreen to the new screen keeps a later finishSnap from reporting this jump.
		lastScreen = curScreen;
		scrollTo(curScreen * getPageWidth(), 0);
		invalidate();
	}

	public void setDefaultScreen(int screen) {
		setCurrentScreen(screen);
	}

	/** Moves to the screen with an animation. */
	public void snapToScreen(int screen) {
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		if (cycle) {
			// Wraps in both directions: screen -1 with count 4 gives ((-1 % 4) + 4) % 4 = 3.
			screen = ((screen % count) + count) % count;
		} else {
			screen = Math.max(0, Math.min(screen, count - 1));
		}
		// Only the first snap of a chain records the starting screen. A snap redirected mid-flight
		// is still compared against where the move began.
		if (!snapping) {
			lastScreen = curScreen;
		}
		curScreen = screen;
		int dx = screen * getPageWidth() - getScrollX();
		// If the layout is already in place, finishSnap runs at once; it still reports when
		// curScreen differs from lastScreen.
		if (dx == 0) {
			finishSnap();
			return;
		}
		snapping = true;
		scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
		// Any earlier frame post is removed first, so only one chain of frames runs.
		removeCallbacks(snapStep);
		postOnAnimation(snapStep);
	}

	public void scrollToScreen(int screen) {
		snapToScreen(screen);
	}

	public void scrollToPage(int screen) {
		snapToScreen(screen);
	}

	public void selectPage(int screen) {
		snapToScreen(screen);
	}

	/**
	 * One animation frame of a snap: the next scroll position, or the end of the move.
	 */
	void stepSnap() {
		// computeScrollOffset advances the Scroller and returns true while the animation still
		// runs.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postOnAnimation(snapStep);
		} else if (snapping) {
			// Reached once the Scroller is done. The snapping flag keeps finishSnap from running
			// twice.
			finishSnap();
		}
	}

	private void finishSnap() {
		snapping = false;
		// The listener hears only of a real change; a snap back to the starting screen is silent.
		if (curScreen != lastScreen) {
			lastScreen = curScreen;
			if (completedListener != null) {
				completedListener.onScrollCompleted(curScreen, getChildCount());
			}
		}
	}

	private int getPageWidth() {
		return pageWidth > 0 ? pageWidth : getWidth();
	}

	// ---- measure, layout, draw

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Every child gets exactly one page width and the full height, whatever its layout params
		// ask for.
		int childWidth = pageWidth > 0 ? pageWidth : width;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = getPageWidth();
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, 0, left + width, child.getMeasuredHeight());
			left += width;
		}
		// When idle, layout realigns the scroll to the current screen, so a width change keeps the
		// same screen; curScreen is also clamped if children were removed. During a snap or drag
		// the scroll is left alone.
		if (scroller.isFinished() && !dragging) {
			curScreen = Math.max(0, Math.min(curScreen, getChildCount() - 1));
			scrollTo(curScreen * width, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int width = getPageWidth();
		if (positionListener != null && width > 0) {
			// Passes the page width, the vertical scroll, the old and new x, the largest scroll x
			// and 0. For example, 3 screens of 480 give a largest x of 960.
			positionListener.onScrollPosition(width, t, oldl, l, (getChildCount() - 1) * width, 0);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadowDrawable != null && shadowWidth > 0) {
			// Starts at 1 because the first screen has no left neighbour. Each shadow covers the
			// shadowWidth pixels just left of the child's edge, over the previous screen.
			for (int i = 1; i < getChildCount(); i++) {
				int left = getChildAt(i).getLeft();
				shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
				shadowDrawable.draw(canvas);
			}
		}
	}

	// ---- touch

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With fewer than two screens there is nothing to page, so children keep every touch.
		if (!scrollEnabled || getChildCount() < 2) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = lastMotionX = ev.getX();
			downY = ev.getY();
			// Touching down while a snap animates claims the gesture at once, so the finger
			// catches the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// Only moves past the slop that are more horizontal than vertical are taken: dx 20
				// with dy 30 stays with the children.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
					int width = getPageWidth();
					// The screen under the finger is (scrollX + x) / width: scrollX 480, x 100 and
					// width 480 give 1.
					int visible = width > 0 ? (int) ((getScrollX() + ev.getX()) / width) : curScreen;
					// The listener can veto so that a child keeps a horizontal gesture; with no
					// listener, every horizontal drag is taken.
					if (interceptListener == null || interceptListener.canbeIntercept(dx, dy, visible, curScreen)) {
						dragging = true;
						lastMotionX = ev.getX();
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true for every handled event keeps the rest of the gesture coming here.
		if (!scrollEnabled || getChildCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A snap in progress stops under the finger; the release snaps again.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			removeCallbacks(snapStep);
			downX = lastMotionX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Here the vertical distance is not checked: once events arrive directly, any
			// horizontal move past the slop starts a drag.
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastMotionX = ev.getX();
			}
			if (dragging) {
				// A finger moving left gives a positive deltaX, which scrolls toward the next
				// screen.
				int deltaX = (int) (lastMotionX - ev.getX());
				lastMotionX = ev.getX();
				dragBy(deltaX);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				int width = getPageWidth();
				// Rounds by half a page: scrollX 300 with width 480 gives (300 + 240) / 480 = 1.
				int nearest = width > 0 ? (getScrollX() + width / 2) / width : curScreen;
				// Positive velocity is a rightward fling and goes back a screen. The fling rules
				// step from curScreen, not from nearest, so a fast fling moves exactly one screen.
				if (velocityX > SNAP_VELOCITY && curScreen > 0) {
					snapToScreen(curScreen - 1);
				} else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1) {
					snapToScreen(curScreen + 1);
				} else {
					snapToScreen(nearest);
				}
			} else if (getScrollX() != curScreen * getPageWidth()) {
				snapToScreen(curScreen);
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A cancelled drag returns to curScreen and ignores velocity.
				snapToScreen(curScreen);
			}
			endDrag();
			break;
		}
		return true;
	}

	/**
	 * Follows the finger. Past the first or last screen the page moves at half speed up to a third
	 * of a page when bouncing is on, and not at all when it is off.
	 */
	private void dragBy(int deltaX) {
		int width = getPageWidth();
		int min = 0;
		int max = (getChildCount() - 1) * width;
		int x = getScrollX() + deltaX;
		// Past an edge with bounce on, the position comes from halving the delta and is capped a
		// third of a page beyond the edge: with width 480 it stops at -160 or max + 160.
		if (x < min || x > max) {
			if (!bounceEnabled) {
				// With bounce off, the position is pinned to the edge it passed.
				x = x < min ? min : max;
			} else {
				x = getScrollX() + deltaX / 2;
				x = Math.max(min - width / 3, Math.min(x, max + width / 3));
			}
		}
		scrollTo(x, 0);
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			// The tracker is recycled to its pool, and null makes the next touch obtain a fresh
			// one.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
