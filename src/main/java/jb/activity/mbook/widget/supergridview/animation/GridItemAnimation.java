package jb.activity.mbook.widget.supergridview.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.evrotia.view.ViewPropertyHelper;

import jb.activity.mbook.widget.supergridview.HeaderFooterGridView;
import jb.activity.mbook.widget.supergridview.ItemAnimationListener;
import jb.activity.mbook.widget.supergridview.ItemType;

/**
 * Slides the visible items after animIndex one cell forward (the last column wraps to the next
 * row) and lets them ease back. When the list is at its end, the items before animIndex are
 * shifted up as well.
 */
public class GridItemAnimation extends ItemAnimation {

    protected final HeaderFooterGridView gridView;
    protected final ItemAnimationListener listener;
    private long duration;

    // delay between each animation 
    private int stagger = 30;
    // vertical shift applied to the items when the list is at its end 
    private int footerOffset = 0;
    // height of the space that has to be created to put the new item in 
    private int itemHeight = 0;
    // width used to move items horizontally 
    private int horizontalStep = 0;
    // horizontal distance from the last column back to the first one 
    private int verticalRange = 0;
    // flag to check if new item is at the end of the list 
    private boolean atEnd = false;
    // index of the last item offset to animate 
    private int animCount = 0;
    // position of the first item that is visible 
    private int firstVisible = 0;
    // the index of the item where the animation starts from 
    private int animIndex;
    // top of the first visible child when the animation was prepared 
    private int firstTop;
    // flag to check that firstTop is valid (only set at the end of the list) 
    private boolean wrapToTop = false;

    /**
     * 创建一个新的GridItemAnimation
     * @param gridView
     */
    public GridItemAnimation(HeaderFooterGridView gridView, ItemAnimationListener listener, long duration, Interpolator interpolator) {
        super(gridView, duration, interpolator);
        // Falls back to the argument only while the field is still zero.
        if (this.duration == 0L) {
            this.duration = duration;
        }
        this.gridView = gridView;
        this.listener = listener;
    }

    /**
     * Returns how far item itemIndex still is from its resting place: 1 - interpolation of its own
     * clamped progress. Each item starts stagger ms after the previous one. With stagger 30,
     * duration 300, itemIndex 2 and time 210, progress is (210 - 60) / 300 = 0.5.
     */
    private float easedProgress(int itemIndex, float currentTime) {
        float progress;
        progress = (currentTime - (stagger * itemIndex)) / duration;
        if (progress > 1)
            progress = 1;
        else if (progress < 0)
            progress = 0;
        return 1 - interpolator.getInterpolation(progress);
    }

    private void applyOffsets(int position, float x, float y) {
        // Positions are adapter positions, while child indices count from the first visible one.
        // Off-screen positions give null and are skipped.
        View child = gridView.getChildAt(position - firstVisible);
        if (child != null) {
            ItemType itemType = gridView.getItemType(position);
            if (itemType == ItemType.NORMAL || itemType == ItemType.HEADERITEM) {
                ViewPropertyHelper.setTranslationX(child, x);
                ViewPropertyHelper.setTranslationY(child, y);
            } else if (itemType == ItemType.FOOTERITEM) {
                ViewPropertyHelper.setTranslationX(child, x);
                ViewPropertyHelper.setTranslationY(child, y);
            } else if (itemType == ItemType.HEADERVIEW) {
                ViewPropertyHelper.setTranslationY(child, y);
            } else if (itemType == ItemType.FOOTERVIEW) {
                //nothing to do here 
            }
        }
    }

    /**
     * Update all the information we need to perform the animation. 
     */
    private void updateVisibleRange() {
        // reset the flag 
        atEnd = false;
        // get the range of items currently visible 
        firstVisible = gridView.getFirstVisiblePosition();
        int lastVisible = gridView.getLastVisiblePosition();
        // check how many columns we have 
        if (gridView.getNumColumnsCompat() > 1) {
            // track both horizontal step and the distance across all columns 
            horizontalStep = gridView.getHorizontalSpacingCompat() + gridView.getColumnWidthCompat();
            // For example, with spacing 10, column width 100 and 3 columns, the step is 110 and
            // the range back to column 0 is 220.
            verticalRange = (gridView.getHorizontalSpacingCompat() + gridView.getColumnWidthCompat()) * (gridView.getNumColumnsCompat() - 1);
        } else {
            horizontalStep = 0;
            verticalRange = 0;
        }
        // get the height of the new item 
        View tmpChild = gridView.getChildAt(animIndex - firstVisible);
        if (tmpChild != null) {
            itemHeight = tmpChild.getHeight() + gridView.getVerticalSpacingCompat();
        } else {
            itemHeight = 0;
        }
        // do we animate the last items? 
        // only if the list is scrolled away from its top 
        // and the last visible item is the very last of the list, starting a new row. 
        if ((firstVisible != 0 || gridView.getChildAt(0).getTop() < gridView.getPaddingTop()) &&
                lastVisible == gridView.getCount() - 1 && lastVisible % gridView.getNumColumnsCompat() == 0) {
            atEnd = true;
            wrapToTop = true;
            // extra space moving down that we need to take into account 
            View lastChild = gridView.getChildAt(gridView.getChildCount() - 1);
            // One row height plus spacing, minus how far the last child hangs below the padded
            // bottom. For example, 200 + 10 - (1050 - 1000) = 160.
            footerOffset = (lastChild.getMeasuredHeight() + gridView.getVerticalSpacingCompat()) - (lastChild.getBottom() - (gridView.getMeasuredHeight() - gridView.getPaddingBottom()));
            // remember where the first visible child is, in case the list scrolls back to its top 
            View childZero = gridView.getChildAt(0);
            firstTop = childZero.getTop();
            if (firstVisible == 0) {
                wrapToTop = false;
                // How far the first row is scrolled above the top padding. Capping to it keeps the
                // upward shift from pulling the list past its top.
                int maxHeight = childZero.getMeasuredHeight() - childZero.getBottom() + gridView.getPaddingTop();
                footerOffset = (footerOffset <= maxHeight) ? footerOffset : maxHeight;
            }
        }
    }

    /**
     * Update the number of items to animate and the total duration. 
     */
    private void updateAnimCount() {
        // check how many items we need to animate 
        animCount = gridView.getLastVisiblePosition() - animIndex;
        if (atEnd) {
            // Takes the larger of the item counts before and after animIndex, because the loop in
            // animateItems walks both sides with the same index. For example, first 10, anchor 14,
            // last 20 gives 6.
            animCount = (animIndex - firstVisible <= gridView.getLastVisiblePosition() - animIndex) ? gridView.getLastVisiblePosition() - animIndex : animIndex - firstVisible;
        }
        // The last item starts stagger * animCount ms late, so the total grows by that amount.
        // With 6 items that adds 180 ms.
        totalDuration = duration + (stagger * animCount);
    }

    @Override
    public void start() {
        currentTime = 0L;
        // the list may have scrolled since the animation was prepared 
        if (firstVisible != gridView.getFirstVisiblePosition()) {
            firstVisible = gridView.getFirstVisiblePosition();
            if (wrapToTop && firstVisible == 0) {
                View childZero = gridView.getChildAt(0);
                // The list was scrolled back to its top after preparing. The upward shift becomes
                // one row minus the distance already scrolled.
                int wrapSpace = (childZero.getMeasuredHeight() + gridView.getVerticalSpacingCompat()) - (firstTop - childZero.getTop());
                footerOffset = wrapSpace;
            }
        }
        updateAnimCount();
        super.start();
    }

    /* 
     * 显示内容更新
     */
    @Override
    protected void onUpdate(float value) {
        animateItems(currentTime);
    }

    /** 
         * 到指定位置
     */
    public void moveToItem(int position) {
        // The last item has nothing after it to move, so the animation ends at once. Otherwise
        // this records the anchor that start() relies on.
        if (position == gridView.getCount() - 1) {
            listener.onAnimationEnd();
        } else {
            this.animIndex = position;
            updateVisibleRange();
        }
    }

    @Override
    public void setDuration(long newDuration) {
        duration = newDuration;
    }

    /** 
         * 放置占位。
     * Offsets the visible items starting at animIndex; the last item of each row is moved
     * back to the first column of the next row. When atEnd is true, the items before animIndex
     * are shifted upwards as well.
     */
    public void animateItems(long currentTime) {
        if (firstVisible != gridView.getFirstVisiblePosition()) {
            firstVisible = gridView.getFirstVisiblePosition();
        }
        for (int i = 0; i <= animCount; i++) {
            if (atEnd) {
                if (animIndex - 1 - i >= gridView.getFirstVisiblePosition()) {
                    applyOffsets(animIndex - 1 - i, 0, -footerOffset * easedProgress(i, currentTime));
                }
                if (animIndex + i <= gridView.getLastVisiblePosition()) {
                    // Marks the last column of a row. With one column, x % 1 is always 0, so every
                    // item moves down by itemHeight with no horizontal shift.
                    if ((animIndex + i + 1) % gridView.getNumColumnsCompat() == 0) {
                        // wrap the last item of the row 
                        applyOffsets(animIndex + i, -verticalRange * easedProgress(i, currentTime), (itemHeight - footerOffset) * easedProgress(i, currentTime));
                    } else {
                        applyOffsets(animIndex + i, horizontalStep * easedProgress(i, currentTime), -footerOffset * easedProgress(i, currentTime));
                    }
                }
            } else {
                if ((animIndex + i + 1) % gridView.getNumColumnsCompat() == 0) {
                    // wrap the last item of the row to the next row 
                    applyOffsets(animIndex + i, -verticalRange * easedProgress(i, currentTime), itemHeight * easedProgress(i, currentTime));
                } else {
                    applyOffsets(animIndex + i, horizontalStep * easedProgress(i, currentTime), 0);
                }
            }
        }
    }

    @Override
    public void onEnd() {
        super.onEnd();
        // The listener is notified only after the base class has finished its own end handling.
        listener.onAnimationEnd();
    }
}
