/*
 * Builds a guide screen of swipeable pages inside the given activity. The constructor replaces the
 * activity's content view, finds the ViewPager and ties a dot indicator to it. setPages turns each
 * drawable id into a page. The first page gets a skip button, an optional second-to-last page gets
 * a free-download button, the last page gets an enter button, and the pages between are plain
 * views. Clicks on those buttons are forwarded to the FunctionPagerListener set through
 * setListener. setShowDownGo must be called before setPages for it to affect the pages built.
 */
package jb.activity.mbook.business.pager;

import android.app.Activity;
import android.support.v4.view.DotTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.chick.read.R;
import com.norrobex.util.ViewListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FunctionPager implements View.OnClickListener {

    private FunctionPagerListener listener;
    private Activity activity;
    private ViewPager pager;

    /**
     * This instance, registered as the click listener on every page button.
     */
    private FunctionPager self = this;
    //最后一页默认使用这个布局
    private int lastLayoutRes = R.layout.item_vpi_function_last;
    //最后一页进入按钮的id
    private int intoButtonId = R.id.vpi_btn_into;
    //倒数第二页的布局
    private int downgoLayoutRes = R.layout.item_vpi_function_downgo;
    //倒数第二页按钮的id
    private int freeDownButtonId = R.id.vpi_btn_freedown;
    //是否显示倒数第二页，默认不显示
    private boolean showDownGo = false;

    public FunctionPager(final Activity activity) {
        this.activity = activity;
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // Replaces whatever content view the activity had, so a FunctionPager should be created
        // before anything else is built on that screen.
        activity.setContentView(R.layout.mb_activity_functionpager);
        pager = (ViewPager) activity.findViewById(R.id.functionpager_vp_functions);

        final DotTabStrip dotTabStrip = (DotTabStrip) activity.findViewById(R.id.functionpager_dts_dots);
        dotTabStrip.setViewPager(pager);
    }

    public final void setListener(FunctionPagerListener listener) {
        this.listener = listener;
    }

    /**
     * 设置是否显示倒数第二页
     */
    public void setShowDownGo(final boolean showDownGo) {
        this.showDownGo = showDownGo;
    }

    /**
     * 设置各个页面
     *
     * @param resourceIds 每个页面的drawable
     */
    public void setPages(final int... resourceIds) {
        // The checks run in order and index 0 wins. With three ids and showDownGo set, the pages
        // are first, free-download and last. With two ids, index 0 is the first page even when
        // showDownGo is set, and index 1 is the last page. A single id gives only the first page,
        // with no enter button. Null ids give an empty adapter.
        final List<View> viewList = new ArrayList<View>();
        if (resourceIds != null) {
            for (int i = 0; i < resourceIds.length; i++) {
                if (i == 0) { //第一个
                    final View viewFrist = LayoutInflater.from(this.activity).inflate(R.layout.item_vpi_function_frist, pager, false);
                    viewFrist.setBackgroundResource(resourceIds[i]);
                    viewList.add(viewFrist);
                    //处理——跳过
                    final View skipView = viewFrist.findViewById(R.id.vpi_btn_skip);
                    skipView.setOnClickListener(self);
                } else if (showDownGo && i == resourceIds.length - 2) {//倒数第2个
                    final View viewDownGo = LayoutInflater.from(this.activity).inflate(downgoLayoutRes, pager, false);
                    viewDownGo.setBackgroundResource(resourceIds[i]);
                    viewList.add(viewDownGo);
                    final View freeDownView = viewDownGo.findViewById(freeDownButtonId);
                    freeDownView.setOnClickListener(self);
                } else if (i == resourceIds.length - 1) {//最后一个
                    final View viewLast = LayoutInflater.from(this.activity).inflate(lastLayoutRes, pager, false);
                    viewLast.setBackgroundResource(resourceIds[i]);
                    viewList.add(viewLast);
                    final View intoView = viewLast.findViewById(intoButtonId);
                    intoView.setOnClickListener(self);
                } else {//中间的布局都设置为普通view
                    final View view = new View(this.activity);
                    view.setBackgroundResource(resourceIds[i]);
                    viewList.add(view);
                }
            }
        }
        final ViewListAdapter adapter = new ViewListAdapter(viewList);
        pager.setAdapter(adapter);
    }

    @Override
    public void onClick(final View v) {
        // Compares the clicked view's id with the three button ids; with no listener set, the
        // click is dropped.
        if (v.getId() == R.id.vpi_btn_skip) {
            if (listener != null) {
                listener.onSkipClick(v);
            }
        } else if (v.getId() == intoButtonId) {
            if (listener != null) {
                listener.onIntoClick(v);
            }
        } else if (v.getId() == freeDownButtonId) {
            if (listener != null) {
                listener.onFreeDownClick(v);
            }
        }
    }

}
