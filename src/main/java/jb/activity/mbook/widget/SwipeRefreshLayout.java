/*
 * Wraps the first list child and turns drags at its edges into refresh or load requests. Taps and
 * scrolls reach the list until a move passes the touch slop at an edge. Then onInterceptTouchEvent
 * takes the gesture, and onTouchEvent measures it through the shared downY, pullDirection and
 * pullDistance. A release past the threshold sets the matching busy flag and calls the listeners.
 * Scroll and layout callbacks re-run updateState, and dispatchDraw paints the pull or busy bars
 * over the children. The busy flags clear only through setRefreshing(false) or setLoading(false),
 * and until then the same pull cannot start again.
 */
package jb.activity.mbook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Holds a list. Pulling the list down past its top refreshes (OnRefreshListener), pulling it up
 * past its bottom loads more (OnLoadListener); each gesture can be turned off. While refreshing or
 * loading a bar in the colour scheme runs along the top or bottom edge. The list's position (top,
 * middle, bottom) is reported to an OnStateChangedListener whenever it changes.
 */
public class SwipeRefreshLayout extends FrameLayout {

    /**
     * Bar thickness in dp, turned into pixels in the constructor: at density 2 the bar is 6 px.
     */
    private static final int BAR_HEIGHT_DP = 3;

    /**
     * Minimum drag in pixels before a move counts as a pull rather than a tap or a scroll.
     */
    private final int touchSlop;
    /**
     * Pull length needed on release, 64 dp. At density 1.5 it is 96 px, and the int cast drops any
     * fraction.
     */
    private final int pullThreshold;
    private final int barHeight;
    private final Paint paint = new Paint();
    /**
     * Colours the bar cycles through in equal segments; the array must stay non-empty because
     * drawBar divides by its length.
     */
    private int[] colors = {0xff1daec7, 0xff999999, 0xff1daec7, 0xff999999};

    /**
     * Found and cached by getListView on first use; null until a list child exists.
     */
    private AbsListView listView = null;
    /**
     * Starts as NULL so that the first updateState after layout always reports a change.
     */
    private RefreshState state = RefreshState.NULL;
    private boolean refreshEnabled = true;
    private boolean loadEnabled = true;
    /**
     * Set by a released pull and cleared only by the caller. While it is true, the same pull
     * cannot start and its bar keeps animating.
     */
    private boolean refreshing = false;
    private boolean loading = false;

    /**
     * Y position that pulls are measured from: first the down point, then moved to the point where
     * the pull started.
     */
    private float downY;
    /** 1 pulling down at the top, -1 pulling up at the bottom, 0 not pulling. */
    private int pullDirection = 0;
    /**
     * Pixels pulled in pullDirection, never negative; compared with pullThreshold on release.
     */
    private float pullDistance = 0;

    private OnRefreshListener refreshListener = null;
    private OnLoadListener loadListener = null;
    /**
     * Both load listeners may be set, and load calls each of them.
     */
    private OnLoadMoreListener loadMoreListener = null;
    private OnStateChangedListener stateListener = null;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        pullThreshold = (int) (64 * density);
        barHeight = (int) (BAR_HEIGHT_DP * density);
    }

    // ---- settings

    public void setColorSchemeColors(int... colors) {
        // An empty call is ignored, which keeps the previous scheme and a non-zero length for the
        // division and modulo in drawBar.
        if (colors.length > 0) {
            this.colors = colors;
        }
        invalidate();
    }

    public void setColorScheme(int... colors) {
        setColorSchemeColors(colors);
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadEnabled(boolean enabled) {
        this.loadEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setLoadEnabled(enabled);
    }

    /** Shows or ends the refreshing bar; it does not call the refresh listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    /** Shows or ends the loading bar; it does not call the load listener. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * This overload is chosen by the argument's type and fills a separate slot, so an
     * OnLoadListener set earlier stays in place.
     */
    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setOnScrollListener(OnStateChangeListener listener) {
        setOnStateChangedListener(listener);
    }

    /**
     * Moves the list to the edge the state names (TOP or BOTTOM), smoothly when smooth is true.
     */
    public void setState(RefreshState state, boolean smooth) {
        AbsListView list = getListView();
        // Empty or missing lists are left alone, and so are NULL and MIDDLE in the next check.
        if (list == null || list.getCount() == 0) {
            return;
        }
        if (state != RefreshState.TOP && state != RefreshState.BOTTOM) {
            return;
        }
        // BOTTOM goes to the last index, so 20 items gives 19. The state field is not set here; it
        // follows from the scroll and layout callbacks.
        int position = state == RefreshState.BOTTOM ? list.getCount() - 1 : 0;
        if (smooth) {
            // smoothScrollToPosition animates the move, while setSelection jumps at once.
            list.smoothScrollToPosition(position);
        } else {
            list.setSelection(position);
        }
    }

    public RefreshState getState() {
        return state;
    }

    // ---- list position

    AbsListView getListView() {
        // Searches the children in order and keeps the first AbsListView. If none is found, the
        // field stays null and the search repeats on the next call.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof AbsListView) {
                    listView = (AbsListView) getChildAt(i);
                    // AbsListView holds one scroll listener, so this replaces any listener set on
                    // the list before.
                    listView.setOnScrollListener(new ListStateWatcher(this));
                    break;
                }
            }
        }
        return listView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputes after every layout so the state is known even before any scroll, for example
        // NULL to TOP on the first layout.
        updateState();
    }

    private boolean atTop() {
        AbsListView list = getListView();
        // With no list or no rows, the list counts as being at its top, and at its bottom too.
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        // The first row must be fully shown below the top padding: after a 5 px scroll its top is
        // -5 and this is false.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    private boolean atBottom() {
        AbsListView list = getListView();
        if (list == null || list.getChildCount() == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // Mirror of atTop: the last item must be visible, with its bottom inside the bottom
        // padding.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /**
     * Works out where the list stands and tells the state listener of a change. A list that fits
     * its view counts as standing at its top.
     */
    void updateState() {
        RefreshState newState;
        if (atTop()) {
            newState = RefreshState.TOP;
        } else if (atBottom()) {
            newState = RefreshState.BOTTOM;
        } else {
            newState = RefreshState.MIDDLE;
        }
        // The field is set before the listener runs, so getState inside the callback returns
        // newState.
        if (newState != state) {
            RefreshState lastState = state;
            state = newState;
            if (stateListener != null) {
                stateListener.onStateChanged(this, lastState, newState);
            }
        }
    }

    // ---- gestures

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_MASK drops the pointer index bits from the action code.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pullDirection = 0;
            pullDistance = 0;
            // Returning false leaves the down event with the list, so taps and scrolls work as
            // usual.
            break;
        case MotionEvent.ACTION_MOVE:
            // Returning true takes the rest of the gesture: the list gets a cancel, and later
            // events go to onTouchEvent.
            return startPull(ev);
        }
        return false;
    }

    /**
     * A drag down at the top or up at the bottom becomes a pull (when that pull is on).
     */
    private boolean startPull(MotionEvent ev) {
        // A positive dy means the finger moved down. With a slop of 16, a 20 px drag down at the
        // top starts a refresh pull.
        float dy = ev.getY() - downY;
        if (dy > touchSlop && refreshEnabled && !refreshing && atTop()) {
            pullDirection = 1;
        } else if (dy < -touchSlop && loadEnabled && !loading && atBottom()) {
            pullDirection = -1;
        }
        if (pullDirection != 0) {
            // Restarting from here makes pullDistance count from where the pull began, so the slop
            // is not included.
            downY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Reached when no row took the touch: the layout follows it itself.
            downY = ev.getY();
            pullDirection = 0;
            pullDistance = 0;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (pullDirection == 0) {
                // Reached for touches that no child took, so a pull can still start here.
                startPull(ev);
            } else {
                // Multiplying by the direction makes both kinds of pull positive: pulling up from
                // 500 to 380 gives (380 - 500) * -1 = 120. Moving back past the start clamps to 0.
                pullDistance = Math.max(0, (ev.getY() - downY) * pullDirection);
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            // Only a pull that reached the threshold fires. At density 2, a 120 px pull is below
            // 128 and only resets.
            if (pullDirection != 0 && pullDistance >= pullThreshold) {
                if (pullDirection > 0) {
                    refresh();
                } else {
                    load();
                }
            }
            // Reset after any release so the preview bar disappears on the next draw.
            pullDirection = 0;
            pullDistance = 0;
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture resets without calling any listener.
            pullDirection = 0;
            pullDistance = 0;
            invalidate();
            break;
        }
        // Always consuming the event keeps every event of the gesture coming here.
        return true;
    }

    private void refresh() {
        // The flag is set before the listener runs, so the bar shows and new pull-downs are
        // refused even if the listener returns at once.
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void load() {
        // Loading is flagged first; then OnLoadListener and OnLoadMoreListener are called, in that
        // order.
        setLoading(true);
        if (loadListener != null) {
            loadListener.onLoad();
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    // ---- the bar

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the bars appear over the list.
        super.dispatchDraw(canvas);
        int width = getWidth();
        if (refreshing || loading) {
            // The colour segments run along the bar while work is going on.
            int shift = (int) (SystemClock.uptimeMillis() / 4 % Math.max(1, width));
            if (refreshing) {
                drawBar(canvas, 0, width, shift);
            }
            if (loading) {
                drawBar(canvas, getHeight() - barHeight, width, shift);
            }
            // Redraws about every 16 ms while busy; once both flags are false, no further frame is
            // posted.
            postInvalidateDelayed(16);
        } else if (pullDirection != 0) {
            // The preview grows with the pull and stops growing at the threshold: 64 px of a 128
            // px threshold draws half the width.
            int barWidth = (int) (width * Math.min(1f, pullDistance / pullThreshold));
            // A preview bar does not move; it sits at the edge being pulled.
            drawBar(canvas, pullDirection > 0 ? 0 : getHeight() - barHeight, barWidth, 0);
        }
    }

    private void drawBar(Canvas canvas, int top, int width, int shift) {
        // Segment size comes from the full width even for a shorter preview, so segments keep
        // their size as the bar grows: width 400 with 4 colours gives 100.
        int segment = Math.max(1, getWidth() / colors.length);
        int first = shift / segment;
        // With shift 250 and segment 100, first is 2 and offset is 50, so segments start at -50,
        // 50 and 150 and slide right as shift grows.
        int offset = shift % segment;
        // Starting at -1 draws the segment that hangs over the left edge; left and right are
        // clipped to 0 and width.
        for (int i = -1; i * segment + offset < width; i++) {
            int left = i * segment + offset;
            // The double modulo keeps the index in range for negative values: i = -1 and first = 2
            // give (-3 % 4 + 4) % 4 = 1.
            paint.setColor(colors[((i - first) % colors.length + colors.length) % colors.length]);
            canvas.drawRect(Math.max(0, left), top, Math.min(width, left + segment), top + barHeight, paint);
        }
    }
}
