/*
 * Builds a screen of one or three swipeable book-list tabs for one book id read from the launching
 * intent. onCreate inflates one list page per tab into the HorizonScrollLayout and adds a matching
 * AnnunciationPage to pages in the same order. A screen index is therefore also an index into
 * pages. A page is shown through loadCurrentPage at startup and through onScrollCompleted after a
 * scroll ends.
 */
package com.norrobex.annunciation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.HorizonScrollLayout;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NavigationView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.OnScrollCompletedListener;
import com.norrobex.view.OnTabClickListener;
import com.norrobex.view.TopView;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class BookAnnunciationActivity extends BaseActivity implements OnTabClickListener, OnScrollCompletedListener {
    public static final String KEY_ID = "id";
    public static final String KEY_TY = "ty";
    public static final String KEY_NAME = "name";
    private TopView topView;
    private NavigationView navigationView = null;
    private HorizonScrollLayout scrollLayout = null;
    private String[] tabNames = null;
    private List pages = new ArrayList();
    private View maskView;

    /**
     * Relies on pages and the scroll layout's children sharing indexes, so call it only after
     * onCreate has filled both.
     */
    private void loadCurrentPage() {
        ((AnnunciationPage) this.pages.get(this.scrollLayout.getCurrentScreen())).onPageShow();
    }

    @Override
    protected void applySkinChanged() {
        super.applySkinChanged();
        this.topView.setBackgroundImage(SkinManager.getTopBarBackground(this), SkinManager.getTopBarForeground(this));
        this.navigationView.setStyle(SkinManager.getNavigationBackground(this.navigationView.getContext()), SkinManager.getNavigationTextColor(this.navigationView.getContext()), SkinManager.getNavigationSelectedColor(this.navigationView.getContext()), SkinManager.getNavigationIndicator(this.navigationView.getContext()));
    }

    @Override
    protected void applyNightMode() {
        super.applyNightMode();
        LoadingOverlay.apply(this, this.maskView, true);
    }

    /**
     * Returns 0 when called before onCreate has found the scroll layout.
     */
    public int getCurScreen() {
        return this.scrollLayout != null ? this.scrollLayout.getCurrentScreen() : 0;
    }

    @Override
    public int getFunid() {
        return 4002;
    }

    /**
     * Counts the inflated tab pages, one child per tab.
     */
    public int getTotalScreen() {
        return this.scrollLayout.getChildCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.mb_annunciation_booklist);
        this.tabNames = getResources().getStringArray(R.array.annunciation_tab);
        // The literal "id" is the same string as KEY_ID. ty picks the starting tab from 1 to 3 and
        // defaults to the first.
        int id = getIntent().getIntExtra("id", 1);
        int page = getIntent().getIntExtra(KEY_TY, 1);
        String name = getIntent().getStringExtra(KEY_NAME);
        this.topView = (TopView) findViewById(R.id.topview);
        ActivitySkinApplier.applyTopView(this, this.topView);
        this.topView.setBackTitle(R.string.annunciation);
        this.topView.setActivity(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        this.navigationView = (NavigationView) findViewById(R.id.nv);
        this.scrollLayout = (HorizonScrollLayout) findViewById(R.id.viewGroup);
        this.scrollLayout.setCycleEnabled(false);
        this.scrollLayout.setOnScrollCompletedListener(this);
        this.scrollLayout.setNavigationView(this.navigationView);
        List<String> arrayList = new ArrayList();
        this.topView.setBackTitle(name);
        int totalPage;
        // A ty outside 1..3 builds a single page and hides the tabs. page is
        // reset to 1 so setDefaultScreen gets 0.
        if (page < 1 || page > 3) {
            this.navigationView.setVisibility(View.GONE);
            totalPage = 1;
            page = 1;
        } else if (name == null || name.length() <= 0) {
            totalPage = 1;
            page = 1;
        } else {
            // Example: ty 2 with a name gives three tabs and starts on the second.
            totalPage = 3;
        }
        int index = 0;
        while (index < totalPage) {
            // tabNames must hold at least totalPage entries.
            arrayList.add(this.tabNames[index]);
            View v = inflater.inflate(R.layout.mb_listpage_item, null);
            this.scrollLayout.addView(v);
            BookListAdapter adapter = new BookListAdapter(this);
            ListViewExt lv = (ListViewExt) v.findViewById(R.id.listview);
            lv.setCacheColorHint(getResources().getColor(R.color._ffe9e9e9));
            lv.setDividerHeight(0);
            lv.setVerticalScrollBarEnabled(false);
            lv.setOnScrollListener(null);
            lv.setFadingEdgeLength(0);
            // Tab index 0 requests ty 1, index 1 requests ty 2 and index 2 requests ty 3. A single
            // page sends type 0, so no ty filter is added.
            AnnunciationPage listPage = new AnnunciationPage(id, totalPage == 1 ? 0 : index + 1, adapter, lv);
            this.pages.add(listPage);
            NetFailShowView netFailShowView = (NetFailShowView) v.findViewById(R.id.netFailView);
            LoadingView loadingView = (LoadingView) v.findViewById(R.id.loading);
            NotRecordView notRecordView = (NotRecordView) v.findViewById(R.id.notRecordView);
            ListViewBottom listViewBottom = new ListViewBottom(this);
            lv.addFooterView(listViewBottom);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(adapter);
            // Reaching the list's bottom edge acts like a tap on this page's footer.
            lv.setOnEdgeListener(new BottomEdgeListener(this, listViewBottom));
            listPage.setStatusViews(loadingView, listViewBottom, netFailShowView, notRecordView, lv);
            index++;
        }
        this.navigationView.setTabClickListener(this);
        // Gets exactly one name per page built, which keeps tabs and screens aligned.
        this.navigationView.setTabs(arrayList);
        restartIfLocaleChanged();
        // Must follow the lookups of topView and navigationView, which it styles.
        applySkinChanged();
        this.maskView = new View(this);
        this.maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
        // The mask gets the overlay with false here, and applyNightMode reapplies it with true.
        LoadingOverlay.apply(this, this.maskView, false);
        // page is 1-based, so ty 2 opens screen 1, and loadCurrentPage then shows that screen.
        this.scrollLayout.setDefaultScreen(page - 1);
        loadCurrentPage();
    }

    @Override
    public void onScrollCompleted(int cur, int total) {
        ((AnnunciationPage) this.pages.get(cur)).onPageShow();
    }

    @Override
    public void onclick(int index, View v) {
        // Only moves the layout; this method does not call onPageShow itself.
        this.scrollLayout.scrollToScreen(index);
    }
}
