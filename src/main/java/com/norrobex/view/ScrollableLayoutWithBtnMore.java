/*
 * A horizontal row of items with a more button. The items sit in a HorizontalScrollView that takes
 * the width left beside the button. setItems replaces the items, spaces each one after the first,
 * and posts a MoreButtonRefresher. onLayout shows the button only when the items overflow. A tap
 * on the button jumps to the far end or back to the start, swapping its arrow icon.
 */
package com.norrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.util.ActivityUtil;

import java.util.List;

public class ScrollableLayoutWithBtnMore extends LinearLayout implements View.OnClickListener {

    HorizontalScrollView scrollView = null;
    LinearLayout itemContainer = null;
    ImageView moreButton = null;
    private int itemSpacing = 0;
    
    /**
     * 功能简述:constructor
     * @param context
     * @param attrs
     */
    public ScrollableLayoutWithBtnMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        // A 7 dp gap, used as the left margin of every item after the first and counted once per
        // item in onLayout.
        itemSpacing = ActivityUtil.dip2px(getContext(), 7f);

        scrollView = new HorizontalScrollView(getContext());
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setOnTouchListener(new MoreButtonTouchListener(this));
        // Zero width with weight 1 gives the scroll view all the width the more button doesn't
        // take.
        LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        sllp.weight = 1.0f;
        addView(scrollView, sllp);
        
        itemContainer = new LinearLayout(getContext());
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams cilp = new FrameLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        scrollView.addView(itemContainer, cilp);
    
        
        moreButton = new ImageView(getContext());
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageResource(R.drawable.mb_slidemenu_right_more);
        int padding = getResources().getDimensionPixelSize(R.dimen.btn_more_padding);
        moreButton.setPadding(padding, 0, 0, 0);
        moreButton.setOnClickListener(this);
        LinearLayout.LayoutParams mblp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        addView(moreButton, mblp);
    }
    
    public View getItemView(int index) {
        // ViewGroup.getChildAt returns null for an index outside the items.
        return itemContainer.getChildAt(index);
    }
    
    public void reset() {
    }
    
    /**
     * 功能简述:setItems
     * @param list
     * @param lps
     */
    public void setItems(List list, List lps) {
        // lps must hold at least as many params as list; the params objects are changed in place
        // when a margin is set.
        itemContainer.removeAllViews();
        LinearLayout.LayoutParams lp = null;
        for (int i = 0; i < list.size(); i++) {
            lp = (LinearLayout.LayoutParams)lps.get(i);
            if (i > 0) {
                lp.leftMargin = itemSpacing; 
            }
            itemContainer.addView((View)list.get(i), lp);
        }
        post(new MoreButtonRefresher(this));
    }
    
    /**
     * 功能简述:getItemCount
     * @return
     */
    public int getItemCount() {
        return itemContainer.getChildCount();
    }
    
    /**
     * 功能简述:左右滚动查看更多
     */
    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            // Nothing happens unless the items are wider than the visible area.
            if (scrollView.getWidth() < itemContainer.getWidth()) {
                if (scrollView.getWidth() + scrollView.getScrollX() < itemContainer.getWidth()) {
                	moreButton.setImageResource(R.drawable.mb_slidemenu_left_more);
                    // From the start, items 1000 px wide in a 600 px view scroll by 1000 - 600 + 0
                    // = 400, which reaches the end.
                    scrollView.scrollBy(itemContainer.getWidth() - scrollView.getWidth() + scrollView.getScrollX(), 0);
                } else {
                	moreButton.setImageResource(R.drawable.mb_slidemenu_right_more);
                    // Already at the end, so this tap returns to the start and the icon points
                    // right again.
                    scrollView.scrollTo(0, 0);
                }
            }
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int allwidth = 0;
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            // The spacing is added once per child, the first included, so three 100 px items give
            // 321 px.
            allwidth += (itemContainer.getChildAt(i).getWidth() + itemSpacing);
        }
        // With a 40 px button that makes 361, so in a 350 px row the button shows; INVISIBLE keeps
        // its space when hidden.
        if ((allwidth + moreButton.getWidth()) > getWidth()) {
            moreButton.setVisibility(VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
    }
}
