/*
 * Hosts the book-import screen: a top bar, two tab-like buttons and a ViewPager with two pages, a
 * ScanFragment at index 0 and a ResultFragment at index 1. Button clicks move the pager, and
 * onPageSelected keeps the buttons' selected flags and the top bar's select-all area in step with
 * the page being shown, so taps and swipes end in the same state. onCreate calls initViews, which
 * finds the views and applies the skin. Only then does it hand the skin's checkbox drawables to
 * the ResultFragment, so that order matters.
 */
package jb.activity.mbook.business.bookimport.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.BaseFragmentActivity;
import com.norrobex.view.TopView;

import java.util.ArrayList;

import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.bookimport.adapter.FragmentListPagerAdapter;
import jb.activity.mbook.business.bookimport.fragment.ResultFragment;
import jb.activity.mbook.business.bookimport.fragment.ScanFragment;
import jb.activity.mbook.business.setting.skin.SkinManager;

public class BookImportActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    // ---------------------------------------------------------------------
    // Variable
    // ---------------------------------------------------------------------
    // UI
    private TopView topView;
    private LinearLayout scanTypeLayout;
    private Button intelligentScanButton;
    private Button customScanButton;
    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Page list in index order: position 0 is the ScanFragment and position 1 the ResultFragment.
     * onClick, onPageSelected and the cast in initViews all rely on this order.
     */
    private ArrayList fragments;
    private View overlay;

    // Other
    private BookImportActivity activity = this;
    /**
     * Unchecked and checked select-all icons. They are null until applySkinChanged fills them from
     * SkinManager, and initViews passes them to the ResultFragment after that.
     */
    Drawable normalDrawable = null;
    Drawable selectedDrawable = null;
    // ---------------------------------------------------------------------
    // Method
    // ---------------------------------------------------------------------
    /**
     * 初始化数据以及View
     */
    private void initViews() {
        // 初始化topView
        topView = (TopView) findViewById(R.id.topview);
        topView.setBackTitle(R.string.book_import_title_tips_1);
        topView.getLeftLayout().setOnClickListener(this);
        topView.setSelectionVisibility(View.GONE);
        topView.setSearchVisibility(View.GONE);
        topView.setSelectAllVisibility(View.GONE);

        scanTypeLayout = (LinearLayout) findViewById(R.id.import_llyt_scantype);
        // 智能扫瞄按钮
        intelligentScanButton = (Button) findViewById(R.id.import_btn_intelligent_scan);
        // The scan button starts selected because the pager opens on page 0.
        intelligentScanButton.setSelected(true);
        intelligentScanButton.setOnClickListener(this);

        // 自定义扫瞄按钮
        customScanButton = (Button) findViewById(R.id.import_btn_custom_scan);
        customScanButton.setOnClickListener(this);

        // 初始化viewPager以及其adapter
        this.viewPager = (ViewPager) findViewById(R.id.main_vp_bookimport);
        fragments = new ArrayList<>();
        fragments.add(new ScanFragment());
        fragments.add(new ResultFragment());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), this.fragments);
        viewPager.setAdapter(pagerAdapter);
        // Registers this activity so that swipes, as well as setCurrentItem calls from onClick,
        // reach onPageSelected.
        viewPager.setOnPageChangeListener(this);

        // Runs here, after every view it touches has been found, because it dereferences topView,
        // scanTypeLayout and both buttons. It also fills the two drawables that the next statement
        // hands to the ResultFragment.
        applySkinChanged();
        
        ((ResultFragment)this.fragments.get(1)).bindTopView(topView,normalDrawable,selectedDrawable);
        // A plain view tinted with the _B5000000 color. It is passed to LoadingOverlay.apply with
        // false here, and with true again whenever applyNightMode runs.
        overlay = new View(this);
        overlay.setBackgroundColor(getResources().getColor(R.color._B5000000));
        LoadingOverlay.apply(BookImportActivity.this, overlay, false);
    }


    /**
     * Re-reads every skin-dependent value from SkinManager. It uses fields set in initViews, so it
     * must not run before those views are found. It also resets the select-all image to the
     * unchecked drawable.
     */
    @Override
    protected void applySkinChanged() {
            super.applySkinChanged();
            topView.setBackgroundDrawable(SkinManager.getTopBarBackground(activity));
            scanTypeLayout.setBackgroundDrawable(SkinManager.getScanTypeBackground(activity));
            intelligentScanButton.setTextColor(SkinManager.getTabTextColor(activity));
            intelligentScanButton.setBackgroundDrawable(SkinManager.getLeftTabBackground(activity));
            customScanButton.setTextColor(SkinManager.getTabTextColor(activity));
            customScanButton.setBackgroundDrawable(SkinManager.getRightTabBackground(activity));
            normalDrawable = SkinManager.getUncheckedDrawable(activity);
            selectedDrawable = SkinManager.getCheckedDrawable(activity);
            topView.getSelectAllView().setImageDrawable(normalDrawable);
    }
    @Override
    protected void applyNightMode() { 
        super.applyNightMode();
        LoadingOverlay.apply(BookImportActivity.this, overlay, true);
    }
    
    // ---------------------------------------------------------------------
    // OnClickListener
    // ---------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back area is tested before the switch because its id comes from TopView at runtime,
        // and a switch case needs a constant label.
        if (id == topView.getLeftLayoutId()) {
            finish();
            return;
        }
        switch (v.getId()) {
        case R.id.import_btn_intelligent_scan: {
            // Select-all belongs only to the result page, so it is hidden for page 0 and shown for
            // page 1. The animated setCurrentItem then fires onPageSelected, which repeats these
            // same flag updates.
            topView.setSelectAllVisibility(View.GONE);
            customScanButton.setSelected(false);
            intelligentScanButton.setSelected(true);
            viewPager.setCurrentItem(0, true);
            break;
        }
        case R.id.import_btn_custom_scan: {           
            topView.setSelectAllVisibility(View.VISIBLE);             
            intelligentScanButton.setSelected(false);
            customScanButton.setSelected(true);
            viewPager.setCurrentItem(1, true);
            break;
        }
        default:
            break;
        }
    }

    // ---------------------------------------------------------------------
    // Activity Lifecycle
    // ---------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_import);
        
        initViews();
        // Runs after initViews so topView has already been found.
        ActivitySkinApplier.apply(activity, topView);
    }

    // ---------------------------------------------------------------------
    // OnPageChangeListener
    // ---------------------------------------------------------------------
    @Override
    public void onPageScrollStateChanged(int State) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Mirrors onClick for swipes. Positions other than 0 and 1 cannot come from the two-page list
     * and are ignored.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
        case 0: {
            topView.getSelectAllLayout().setVisibility(View.GONE);
            customScanButton.setSelected(false);
            intelligentScanButton.setSelected(true);
            break;
        }
        case 1: {           
            topView.getSelectAllLayout().setVisibility(View.VISIBLE);             
            intelligentScanButton.setSelected(false);
            customScanButton.setSelected(true);
            break;
        }
        default:
            break;
        }
    }

}
