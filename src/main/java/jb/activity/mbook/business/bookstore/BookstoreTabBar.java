/*
 * Drives a four-tab bar (recommend, found, classify, account) inside the given root view. Each tab
 * layout sends clicks to onClick, which highlights the tab through selectTab and then tells the
 * registered TabListener its index. selectTab repaints text colors and icon drawables from values
 * cached by reloadSkin and logs one statistics event per tab. reloadSkin must therefore have run
 * first, as the constructor ensures.
 */
package jb.activity.mbook.business.bookstore;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.business.setting.skin.SkinManager;

public class BookstoreTabBar implements View.OnClickListener {

    private View rootView;

    /**
     * Upper bound used by the range check in selectTab.
     */
    private int tabCount = 4;

    private LinearLayout accountLayout, recommendLayout, classifyLayout, foundLayout;
    private TextView      accountText, recommendText, classifyText, foundText;
    private ImageView     accountIcon, recommendIcon, classifyIcon, foundIcon;
    private int           normalColor, selectedColor;
    /**
     * Alias of this, set as the click listener on every tab layout.
     */
    private BookstoreTabBar clickListener = this;
    private int             currentIndex = 0;
    /**
     * Icon lists indexed by position and filled from SkinManager. selectTab reads indices 0, 1, 2
     * and 4, so each list needs at least five entries.
     */
    private List            normalIcons  = new ArrayList();
    private List            selectedIcons = new ArrayList();
    private TabListener     listener;

    public BookstoreTabBar(View view) {
        rootView = view;

        recommendLayout = (LinearLayout) view.findViewById(R.id.bookstore_llyt_recommend);
        recommendIcon = (ImageView) view.findViewById(R.id.bookstore_iv_recommend);
        recommendText = (TextView) view.findViewById(R.id.bookstore_tv_recommend);
        recommendLayout.setOnClickListener(clickListener);

        foundLayout = (LinearLayout) view.findViewById(R.id.bookstore_llyt_found);
        foundIcon = (ImageView) view.findViewById(R.id.bookstore_iv_found);
        foundText = (TextView) view.findViewById(R.id.bookstore_tv_found);
        foundLayout.setOnClickListener(clickListener);

        classifyLayout = (LinearLayout) view.findViewById(R.id.bookstore_llyt_classify);
        classifyIcon = (ImageView) view.findViewById(R.id.bookstore_iv_classify);
        classifyText = (TextView) view.findViewById(R.id.bookstore_tv_classify);
        classifyLayout.setOnClickListener(clickListener);

        accountLayout = (LinearLayout) view.findViewById(R.id.bookstore_llyt_account);
        accountIcon = (ImageView) view.findViewById(R.id.bookstore_iv_account);
        accountText = (TextView) view.findViewById(R.id.bookstore_tv_account);
        accountLayout.setOnClickListener(clickListener);
        reloadSkin();
        // Shows tab 0 at start, which also logs that tab's statistics event.
        selectTab(currentIndex);
    }

    /**
     * Refreshes the cached background, colors and icons from the current skin. Only the root
     * background is repainted here; the tabs show the new colors and icons on the next selectTab
     * call, such as selectTab(getCurrentIndex()).
     */
    public void reloadSkin() {
        rootView.setBackgroundDrawable(SkinManager.getTabBarBackground(rootView.getContext()));
        normalColor = SkinManager.getTabTextColor(rootView.getContext());
        selectedColor = SkinManager.getTabSelectedTextColor(rootView.getContext());
        normalIcons.clear();
        normalIcons.addAll(SkinManager.getTabIcons(rootView.getContext()));
        selectedIcons.clear();
        selectedIcons.addAll(SkinManager.getTabSelectedIcons(rootView.getContext()));
    }

    public void selectTab(int index) {
        // Index 4 passes this check, becomes currentIndex and matches no case, so the views stay
        // unchanged. Negative or larger values are ignored entirely.
        if (index > tabCount || index < 0) return;
        currentIndex = index;
        switch (currentIndex) {
            case 0:
                foundText.setTextColor(normalColor);
                recommendText.setTextColor(selectedColor);
                classifyText.setTextColor(normalColor);
                accountText.setTextColor(normalColor);

                // The account tab takes icon index 4 in every case, and index 3 of the icon lists
                // is never read here.
                recommendIcon.setBackgroundDrawable((Drawable) selectedIcons.get(0));
                foundIcon.setBackgroundDrawable((Drawable) normalIcons.get(1));
                classifyIcon.setBackgroundDrawable((Drawable) normalIcons.get(2));
                accountIcon.setBackgroundDrawable((Drawable) normalIcons.get(4));
                // Every selection logs its own event name, including the initial one from the
                // constructor and calls made without a click.
                StatisticsManager.onEvent("bc_gifts");
                break;
            case 1:
                foundText.setTextColor(selectedColor);
                recommendText.setTextColor(normalColor);
                classifyText.setTextColor(normalColor);
                accountText.setTextColor(normalColor);
                recommendIcon.setBackgroundDrawable((Drawable) normalIcons.get(0));
                foundIcon.setBackgroundDrawable((Drawable) selectedIcons.get(1));
                classifyIcon.setBackgroundDrawable((Drawable) normalIcons.get(2));
                accountIcon.setBackgroundDrawable((Drawable) normalIcons.get(4));
                StatisticsManager.onEvent("bc_found");
                break;
            case 2:
                foundText.setTextColor(normalColor);
                recommendText.setTextColor(normalColor);
                classifyText.setTextColor(selectedColor);
                accountText.setTextColor(normalColor);
                recommendIcon.setBackgroundDrawable((Drawable) normalIcons.get(0));
                foundIcon.setBackgroundDrawable((Drawable) normalIcons.get(1));
                classifyIcon.setBackgroundDrawable((Drawable) selectedIcons.get(2));
                accountIcon.setBackgroundDrawable((Drawable) normalIcons.get(4));
                StatisticsManager.onEvent("bc_category");
                break;
            case 3:
                foundText.setTextColor(normalColor);
                recommendText.setTextColor(normalColor);
                classifyText.setTextColor(normalColor);
                accountText.setTextColor(selectedColor);
                recommendIcon.setBackgroundDrawable((Drawable) normalIcons.get(0));
                foundIcon.setBackgroundDrawable((Drawable) normalIcons.get(1));
                classifyIcon.setBackgroundDrawable((Drawable) normalIcons.get(2));
                accountIcon.setBackgroundDrawable((Drawable) selectedIcons.get(4));
                StatisticsManager.onEvent("bc_account");
                break;
            default:
                break;
        }
    }

    public void setListener(TabListener listener) {
        this.listener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }
    /**
     * 设置控件显示或隐藏
     * @param state
     */
    public void setVisibility(int state){
        if(rootView != null){
            rootView.setVisibility(state);
        }
    }
    @Override
    public void onClick(View v) {
        // The bar is repainted before the listener runs, so the listener sees the new current
        // index. With no listener set, a click still switches the tab.
        switch (v.getId()) {
            case R.id.bookstore_llyt_recommend:
                selectTab(0);
                if (listener != null) {
                    listener.onItemClicked(0);
                }
                break;
            case R.id.bookstore_llyt_found:
                selectTab(1);
                if (listener != null) {
                    listener.onItemClicked(1);
                }
                break;
            case R.id.bookstore_llyt_classify:
                selectTab(2);
                if (listener != null) {
                    listener.onItemClicked(2);
                }
                break;
            case R.id.bookstore_llyt_account:
                selectTab(3);
                if (listener != null) {
                    listener.onItemClicked(3);
                }
                break;
            default:
                break;
        }
    }
}
