/*
 * Callbacks that FunctionPager uses to pass clicks on its skip, enter and free-download buttons,
 * each with the clicked view.
 */
package jb.activity.mbook.business.pager;

import android.view.View;

/**
 * 这个接口用于处理用户对指引页面的交互事件
 */
public interface FunctionPagerListener {

    void onSkipClick(View skipView);

    void onIntoClick(View intoView);

    void onFreeDownClick(View freedownView);

}
