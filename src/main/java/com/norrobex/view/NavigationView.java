/*
 * A tab strip: init stacks a top divider, a row of equal-width text tabs, a TabBar indicator strip
 * and a bottom divider inside the inflated layout. setTabs stores the titles, and refreshTabs
 * reuses or creates one TextView per title, tagged with its index. Every selection goes through
 * selectTab, which moves the TabBar and recolours all tabs. Taps arrive in onClick and are
 * forwarded to the ScrollCompleteListener. A pager reports its scroll through onScrollPosition,
 * which either selects the settled page's tab or drags the indicator. setTabs must run before
 * setStyle or setIndicatorOffset, which read the title count.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ActivityUtil;

import java.util.List;

public class NavigationView extends LinearLayout implements View.OnClickListener, OnScrollPositionListener {
   
    View topDivider = null;
    View bottomDivider = null;
    TabBar tabBar = null;
    LinearLayout tabContainer = null;
    List tabTitles = null;
    private LinearLayout navLayout = null;
    private Drawable indicator = null;
    private int selectedIndex = 0;
    private ScrollCompleteListener tabClickListener = null;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the view's context here; setStyle, setSelectedColor and setUnselectedColor replace these
     * defaults.
     */
    private int selectedColor = getContext().getResources().getColor(R.color.navigation_text_sel);
    private int unselectedColor = getContext().getResources().getColor(R.color.navigation_text_unsel);
     
    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        navLayout = this;
        init();
    }
        
    /**
     * Reuses v when given, and v must then be a TextView. Otherwise it creates a tab with weight
     * 1, so all tabs share the row width equally, and adds it to tabContainer. The index tag is
     * what onClick reads back, and the title comes from tabTitles, so index must lie inside that
     * list.
     */
    public View bindTabView(View v, int index) {
        TextView tv = null;
        if (v == null) {
            tv = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            tv.setPadding(0, ActivityUtil.dip2px(getContext(), 2f), 0, 0);
            tv.getPaint().setTextSize(getResources().getDimension(R.dimen.navigation_textsize));
            tv.setOnClickListener(this);
            tv.setGravity(Gravity.CENTER);
            tabContainer.addView(tv, lp);
            v = tv;
        } else {
            tv = (TextView)v;
        }
        tv.setTag(index);
        tv.setText((CharSequence) tabTitles.get(index));
        return v;
    }
    
    public void init() {
        // View.inflate with this as root attaches the layout's views to this view. navLayout then
        // switches from this to the inner layout, which receives every view added below in
        // top-to-bottom order.
        this.inflate(getContext(), R.layout.mb_navigation_layout, this);
        navLayout = (LinearLayout)findViewById(R.id.nalayout);
        topDivider = new View(getContext());
        topDivider.setBackgroundColor(0xff223b73);
        LinearLayout.LayoutParams lpt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpt.height = (int)getContext().getResources().getDimension(R.dimen.navigation_top_v_height);
        navLayout.addView(topDivider, lpt);
        // For the "go" product type the top divider is hidden; resetBackground makes it visible
        // again.
        if (AppConfig.getProductType().equals("go"))
        {
            topDivider.setVisibility(View.GONE);
        }
        
        tabContainer = new LinearLayout(getContext());
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.navigation_height));
        lp.weight = 1.0f;
        navLayout.addView(tabContainer, lp);
        
        tabBar = new TabBar(getContext());
        LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        blp.weight = 1.0f;
        blp.height = (int)getContext().getResources().getDimension(R.dimen.navigation_slider_height);
        navLayout.addView(tabBar, blp);
        
        bottomDivider = new View(getContext());
        bottomDivider.setBackgroundColor(0xff223b73);
        LinearLayout.LayoutParams lpv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpv.height = lpt.height = (int)getContext().getResources().getDimension(R.dimen.navigation_top_v_height);
        navLayout.addView(bottomDivider, lpv);
    }
    
    public void setTopDividerColor(int color)
    {
    	topDivider.setBackgroundColor(color);
    }
    
    /**
     * fromUser is passed straight to TabBar: onScrollPosition passes false, while taps and setTabs
     * pass true.
     */
    protected void selectTab(int index, boolean fromUser) {
        selectedIndex = index;
        tabBar.setCurrentTab(selectedIndex, fromUser);
        updateTextColors();
    }
    
    /**
     * tabTitles must already be set, since its size is passed along with the indicator.
     */
    public void setStyle(Drawable backgroundDrawable, Drawable indicator, int unselTextColor, int selTextColor) {
        this.setBackgroundDrawable(backgroundDrawable);
        tabBar.setIndicator(indicator, tabTitles.size());
        this.unselectedColor = unselTextColor;
        this.selectedColor = selTextColor;
        updateTextColors();
    }
    
    public void setTabClickListener(ScrollCompleteListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * The first tab is selected afterwards, so any earlier selection is reset to index 0.
     */
    public void setTabs(List tabs) {
        this.tabTitles =  tabs;
        refreshTabs();
        selectTab(0, true);
    }
    
    public void refreshTabs() {
        // A null or empty list leaves the existing tab views and the indicator untouched.
        int tabCount =  tabTitles != null ? tabTitles.size() : 0;
        if (tabCount > 0) {
            int i = 0;
            for (; i < tabCount; i++) {
                // Existing children are rebound in place, so switching from 5 titles to 3 rebinds
                // views 0 to 2, and the loop below removes views 3 and 4.
                View tv = i < tabContainer.getChildCount() ? tabContainer.getChildAt(i) : null; 
                tv = bindTabView(tv, i);
                tv.setVisibility(VISIBLE);
            }
            // surplus tab views from an earlier, longer list
            while (i < tabContainer.getChildCount()) {
                tabContainer.removeViewAt(i);
            }
            tabBar.setIndicator(indicator, tabTitles.size());
        }
    }
    
    /**
     * Edits the TabBar's existing params in place; the cast holds because init added TabBar to
     * navLayout with LinearLayout params.
     */
    public void setTabBarHeight(int height)
    {
    	((LinearLayout.LayoutParams)(tabBar.getLayoutParams())).height = height;
    }
    
    /**
     * Each child is cast to TextView, which holds because only bindTabView adds to tabContainer;
     * only the child at selectedIndex gets selectedColor.
     */
    protected void updateTextColors() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView v = (TextView)tabContainer.getChildAt(i);
            if (i == selectedIndex)
            {
            	v.setTextColor(selectedColor);
            }
            else
            {
            	v.setTextColor(unselectedColor);
            }
               
        }
    }
    
    public void setTabBarBackgroundColor(int bgcolor)
    {
    	tabBar.setBackgroundColor(bgcolor);
    }
    
    public void resetBackground()
    {
    	if (navLayout != null)
    	{
        	// #00ffffff has zero alpha, so the navigation layout's own background becomes fully
        	// transparent.
        	navLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
        	topDivider.setVisibility(View.VISIBLE);
    	}
    }

	public void setSelectedColor(int color) {
		this.selectedColor = color;
		updateTextColors();
	}

	public void setUnselectedColor(int color) {
		this.unselectedColor = color;
		updateTextColors();
	}

	public void setIndicatorOffset(int offset) {
		tabBar.setIndicatorOffset(offset, tabTitles.size());
	}
	
    protected void selectTabIndex(int index) {
        // Tapping the tab that is already selected skips reselection, but onClick still reports
        // the tap to the listener.
        if (selectedIndex != index ) {
            selectTab(index, true);
        }       
    }
    
    @Override
    public void onClick(View v) {
        // The tag is the Integer set by bindTabView, giving the tapped tab's position.
        int index = (Integer)v.getTag();
        selectTabIndex(index);
        if (tabClickListener != null) {
            tabClickListener.onclick(index, v);
        }
    }
    
    @Override
    public void onScrollPosition(int pageWidth, int scrollY, int oldScrollX, int scrollX, int maxScrollX, int maxScrollY) {

        // pageWidth must be non-zero, or the int modulo throws ArithmeticException. An exact
        // multiple means the pager has settled: with pageWidth 720 and scrollX 1440, tab 2 is
        // selected.
        if (scrollX % pageWidth == 0) {//处理翻页时，x轴的偏移情况
            int index = scrollX / pageWidth;
            selectTab(index, false);
        } else {
            // Moves the indicator by the fraction of a page scrolled times its width. For example,
            // scrollX - oldScrollX = 180, pageWidth 720 and indicator width 200 give offx 50.
            int offx = (int)((float)(scrollX - oldScrollX) / pageWidth *tabBar.getIndicator().getWidth()); 
            // The offset is negated because View.scrollBy shifts the TabBar's drawing origin. With
            // offx 50, scrollBy(-50, 0) draws its content 50 px further right as the scroll moves
            // toward higher pages.
            tabBar.scrollBy(-offx ,0);
        }
    }

}
