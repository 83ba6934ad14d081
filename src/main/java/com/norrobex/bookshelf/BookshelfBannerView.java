/*
 * Shows the bookshelf header: a rotating banner of recommendations and a menu button that opens a
 * popup of shelf actions. loadBanner first fills the banner from JSON cached in preferences, or
 * restarts playback if the list is already filled. Until a server response has been applied, it
 * also sends request 4492. handleData posts a BannerDataUpdater to the UI thread, which saves the
 * JSON, refills recInfos and calls showBanners. showBanners hands the list to the switcher and
 * attaches bitmaps from the image cache or loads them asynchronously; imageLoaded matches the
 * loaded bitmaps back to items by URL.
 */
package com.norrobex.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.chick.read.R;
import com.norrobex.ActivityState;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.fragment.BookFragmentActivity;
import com.norrobex.fragment.BookShelfFragment;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.net.RequestManager;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.view.OnItemClickListener;
import com.norrobex.view.OnSwitchStateListener;
import com.norrobex.view.SwitcherImageView;

import jb.activity.mbook.ViewFactory.BookClickHandler;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.bookimport.activity.BookImportActivity;

import org.json.JSONException;

/**
 * Serves as its own click, network, image-load, banner-item and switch-state listener, so every
 * callback lands in this one object and shares the fields below.
 */
public class BookshelfBannerView extends LinearLayout implements View.OnClickListener, RequestListener, ImageLoadListener, OnItemClickListener, OnSwitchStateListener {

    private BaseActivity activity;
    private BookShelfFragment shelfFragment;
    /**
     * Name of the private preference file that holds the last banner response, so banners can show
     * before the network answers.
     */
    private String bannerPrefKey = "sp_bookshelfbannerdata";
    private SwitcherImageView bannerImage;
    private ImageLoader imageLoader;
    private ImageView menuButton;
    /**
     * Package-visible so MenuKeyListener can check and dismiss the popup.
     */
    PopupWindow popupMenu;
    private Button cloudButton;
    private View importButton;
    private Button batchButton;
    private View clearButton;
    private View classificationButton;
    private View hiddenButton;
    /**
     * Raw list of RecInfo items, shared with the switcher through addDataList; package-visible
     * because BannerDataUpdater replaces its contents.
     */
    List recInfos;
    SharedPreferences prefs;
    /**
     * Key inside the preference file under which the raw response JSON is stored.
     */
    String bannerDataKey = "banner";
    /**
     * Set by BannerDataUpdater once a server response is applied; while false, every loadBanner
     * call sends a new request.
     */
    boolean dataLoaded = false;

    public BookshelfBannerView(BaseActivity activity, AttributeSet attrs, BookShelfFragment shelfFragment) {
        super(activity, attrs);
        this.shelfFragment = shelfFragment;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        bannerImage = null;
        menuButton = null;
        recInfos = new ArrayList();

        prefs = this.activity.getSharedPreferences(bannerPrefKey, Context.MODE_PRIVATE);
        // Passing this as the root attaches the layout to this view, so the findViewById calls
        // below find its children.
        inflate(getContext(), R.layout.mb_book_shelf_banner_layout, this);
        bannerImage = (SwitcherImageView) findViewById(R.id.bookshelf_banner_img);
        bannerImage.setOnItemClickListener(this);
        bannerImage.setOnStateListener(this);

        menuButton = ((ImageView) findViewById(R.id.bookshelf_banner_menu));
        menuButton.setOnClickListener(this);

        // The popup content is inflated without a parent; all six of its buttons route their
        // clicks to onClick below.
        View popupView = LayoutInflater.from(activity).inflate(R.layout.mb_book_shelf_popupmenu, null);
        cloudButton = (Button) popupView.findViewById(R.id.cloud);
        importButton = popupView.findViewById(R.id.import_in);
        batchButton = (Button) popupView.findViewById(R.id.batch);
        clearButton = popupView.findViewById(R.id.clear);
        classificationButton = popupView.findViewById(R.id.classification);
        hiddenButton = popupView.findViewById(R.id.hidden);

        cloudButton.setOnClickListener(this);
        importButton.setOnClickListener(this);
        batchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        classificationButton.setOnClickListener(this);
        hiddenButton.setOnClickListener(this);
        popupView.setFocusableInTouchMode(true);
        // The window is created non-focusable and then made focusable, so its content view can
        // receive the Menu key for MenuKeyListener; outside touches close it, and the empty
        // ColorDrawable gives the window the background that dismissal depends on.
        popupMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupMenu.setTouchable(true);
        popupMenu.setFocusable(true);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setBackgroundDrawable(new ColorDrawable());
        popupMenu.setAnimationStyle(R.style.bookshelf_menu_popupAnimation);

        // 监听Menu键监听器
        popupView.setFocusableInTouchMode(true);
        popupView.setOnKeyListener(new MenuKeyListener(this));
    }

    public View getMenuButton() {
        return menuButton;
    }

    /**
     * Index changes of the switcher need no action here.
     */
    @Override
    public void onStateChanged(int currentIndex) {

    }

    /**
     * Ignores clicks from views other than the banner and clicks with no item. It resets the
     * item's click count, hands it to BookClickHandler, and records a statistics event for
     * positions 0 to 2 only; a later position, or an item not in recInfos (index -1), records
     * nothing.
     */
    public void onBannerClick(View view, RecInfo recinfo) {
        if (view == bannerImage) {
            if (recinfo != null) {
                recinfo.setClickCount(0);
                BookClickHandler.getInstance().handleClick(activity, recinfo);
                int index = recInfos.indexOf(recinfo);
                if (index == 0) {
                    StatisticsManager.recordEvent("bookshelf_banner1");
                }
                if (index == 1) {
                    StatisticsManager.recordEvent("bookshelf_banner2");
                }
                if (index == 2) {
                    StatisticsManager.recordEvent("bookshelf_banner3");
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, Object data) {
        // The switcher only holds the RecInfo objects added by showBanners, so the cast matches
        // what was stored.
        onBannerClick(view, (RecInfo) data);
    }

    /**
     * On a first call with an empty list and cached JSON, it parses, fills and shows the banners;
     * on later calls with a filled list it only restarts playback. A JSON parse failure is printed
     * and leaves the list empty, and the network request below is still sent.
     */
    public void loadBanner() {
        if (recInfos.size() == 0) {
            String data = prefs.getString(bannerDataKey, "");
            if (data != null && data.length() > 0) {
                try {
                    ProtocolItem item = new ProtocolItem(data);
                    recInfos.clear();
                    recInfos.addAll(item.getRecInfos());
                    showBanners();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            refreshBanner();
        }
        // The request is skipped only after a response has been applied, so each call made before
        // the reply arrives sends another request.
        if (!dataLoaded) {
            NetRequest2 request = new NetRequest2(4492);
            request.setListener(this);
            RequestManager.getInstance().send(request);
        }
    }

    /**
     * Restarts switching of the banner images.
     */
    public void refreshBanner() {
        bannerImage.setPlaying(true);
    }

    /**
     * With an empty list nothing changes and the previous banners stay. Clearing before adding
     * keeps the switcher's items in step with recInfos.
     */
    protected void showBanners() {
        if (recInfos != null && recInfos.size() > 0) {
            bannerImage.clear();
            bannerImage.addDataList(recInfos);
            for (Object obj : recInfos) {
                RecInfo item = (RecInfo) obj;
                if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
                    // Only items with display type 1 and a non-empty URL get an image; others are
                    // added to the switcher without a bitmap.
                    if (item.getDisplayType() == 1) {
                        Bitmap bitmap = imageLoader.getCachedBitmap(item.getImageUrl());
                        if (bitmap != null) {
                            bannerImage.setItemBitmap(bitmap, item);
                        } else {
                            // A cache miss starts an async load that reports back through
                            // imageLoaded with this view as listener.
                            imageLoader.loadImage(AppConfig.IMAGE_CACHE_DIR, item.getImageUrl(), this, true);
                        }
                    }
                }
            }
            refreshBanner();
        }
    }

    public void dismissMenu() {
        popupMenu.dismiss();
    }

    /**
     * Failures are ignored: cached banners stay shown and dataLoaded stays false, so the next
     * loadBanner retries.
     */
    @Override
    public void error(NetRequest2 request) {

    }

    /**
     * Dims the batch button to alpha 0x55 and disables it when the shelf is empty; otherwise it is
     * restored to the same colour with full alpha.
     */
    public void showMenu() {
        if (shelfFragment.getShelfCount() == 0) {
            batchButton.setTextColor(0x55303030);
            batchButton.setClickable(false);
        } else {
            batchButton.setTextColor(0xff303030);
            batchButton.setClickable(true);
        }

        int[] location = new int[2];
        menuButton.getLocationInWindow(location);
        int y = location[1];
        y += menuButton.getHeight();
        // The popup's left edge sits 100dp from the right screen edge and its top at the menu
        // button's bottom in window coordinates. Example: if screenWidth is 1080 and dpToPx
        // returns 300, x is 780.
        int x = (int) ActivityUtil.screenWidth - ActivityUtil.dpToPx(activity, 100.0F);
        cloudButton.setText(R.string.mb_book_shelf_popupmenu);
        popupMenu.showAtLocation(menuButton, Gravity.NO_GRAVITY, x, y);
    }

    @Override
    public void finish(NetRequest2 request) {

    }

    @Override
    public boolean canSwitch() {
        ActivityState activitySate = activity.getActivitySate();
        return ActivityState.RESUME == activitySate || ActivityState.CREATE == activitySate || ActivityState.START == activitySate || ActivityState.RESTART == activitySate;
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        if (response instanceof ProtocolItem) {
            ((Activity) getContext()).runOnUiThread(new BannerDataUpdater(this, response));
        }
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String url) {
        for (Object obj : recInfos) {
            RecInfo item = (RecInfo) obj;
            if (item.getImageUrl().equals(url)) {
                if (bitmap != null) {
                    bannerImage.setItemBitmap(bitmap, item);
                }
                break;
            }
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(NetRequest2 request) {

    }

    @Override
    public void onClick(View view) {
        if (view == menuButton) {
            StatisticsManager.recordEvent("shelf_menu_icon");
            showMenu();
        } else if (view == cloudButton) {
            // Starts a sync with tips shown. It assumes the hosting context is a
            // BookFragmentActivity.
            CloudSyncManager.getInstance().startSync((BookFragmentActivity) getContext(), true);
            popupMenu.dismiss();
            StatisticsManager.recordEvent("bs_syn");
        } else if (view == importButton) {
            Intent importIntent = new Intent(getContext(), BookImportActivity.class);
            popupMenu.dismiss();
            getContext().startActivity(importIntent);
            StatisticsManager.recordEvent("bs_import");
        } else if (view == batchButton) {
            // Switches the shelf into edit mode for batch management.
            shelfFragment.setEditMode(true);
            popupMenu.dismiss();
            StatisticsManager.recordEvent("shelf_book_mgr");
        } else if (view == clearButton) {
            popupMenu.dismiss();
        } else if (view == classificationButton) {
            popupMenu.dismiss();
        } else if (view == hiddenButton) {
            popupMenu.dismiss();
        }

    }
}
