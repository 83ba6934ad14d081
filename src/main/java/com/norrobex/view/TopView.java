/*
 * Builds the app's title bar from a layout: a left back area, a centre title and right-hand
 * actions for search, a selection filter, settings and a sign description. Actions only work after
 * a BaseActivity is bound with setActivity, which also shows the right-hand area; onClick then
 * routes each tapped view to finishing the activity, starting another screen or opening the
 * selection dialog, and logs statistics events for some of them. The remaining methods set texts,
 * visibility and theme on the inflated children, and a final group forwards other screens' method
 * names to the same calls.
 */
package com.norrobex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.help.HelpActivity;
import com.norrobex.search.SearchRecomActivity;
import com.norrobex.sign.SignDescriptionActivity;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.KeyboardUtil;
import com.jb.reader.theme.ThemeInfo;

/**
 * Top部分的控件
 *
 */
public class TopView extends FrameLayout implements View.OnClickListener
{
    /**
     * Null until setActivity; while it is null every tap is ignored.
     */
    private BaseActivity mActivity;
    private View mLeftLayout;
    private TextView mLeftTitle;
    private TextView mBackTitle;
    private ImageView mBackIcon;
    private View mRightLayout;

    private TextView mCenterTitle = null;

    private EditText mInputView;
    private View mSearchLayout;

    //选择相关的view
    private View mSelectionView;
    private View mSearchView;
    private View mSelectAllLayout;
    private ImageView mSelectionIcon;
    private ImageView mSelectAllView;

    private View mSettingLayout;
    private ImageView mSettingView;
    private ImageView mSignDescView = null;
    private View mSignDescLayout = null;

    public TopView(Context context)
    {
        super(context);
        initViews();
    }

    public TopView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    protected void initViews()
    {
        // Children are found right after inflating; the setters without null checks depend on this
        // layout holding every id.
        inflate(getContext(), R.layout.mb_topview, this);
        mLeftTitle = (TextView)findViewById(R.id.left_title);
        mBackTitle = (TextView)findViewById(R.id.back_title);
        mBackIcon = ((ImageView)findViewById(R.id.back_icon));
        mLeftLayout = findViewById(R.id.lyleft);
        mCenterTitle = ((TextView)findViewById(R.id.center_title));

        mSelectionIcon = ((ImageView)findViewById(R.id.selection_icon));
        mSearchView = findViewById(R.id.search);
        mRightLayout = findViewById(R.id.lyright);
        mSelectAllLayout = findViewById(R.id.batch_selectall);
        mSelectAllView = (ImageView) findViewById(R.id.batch_selectall_view);
        mInputView = (EditText)findViewById(R.id.input);
        mSearchLayout = findViewById(R.id.search_layout_in);

        mSelectionView = findViewById(R.id.selection);
        mSearchView = findViewById(R.id.search);
        mSettingLayout = findViewById(R.id.setting);
        mSettingView = (ImageView)findViewById(R.id.setting_view);
        mSignDescLayout = findViewById(R.id.sign_desc);
        mSignDescView = (ImageView)findViewById(R.id.sign_desc_view);

        // Only these five views send taps to onClick; the select-all layout has no listener here
        // and is reached through getSelectAllLayout.
        mLeftLayout.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
        mSelectionView.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);
        mSignDescLayout.setOnClickListener(this);

    }

    public void setLeftTitle(int resId)
    {
        // This and the other null-checked setters do nothing when the view was missing from the
        // layout.
        if (this.mLeftTitle == null)
            return;
        this.mLeftTitle.setText(resId);
    }

    public void setBackgroundImage(Drawable background, Drawable secondary)
    {
        setBackgroundDrawable(background);
    }

    public void setActivity(BaseActivity activity)
    {
        // The right-hand area is visible only with a non-null activity, which undoes the GONE that
        // BaseListLayout sets.
        this.mActivity = activity;
        if (this.mActivity != null)
            this.mRightLayout.setVisibility(View.VISIBLE);
        else
            this.mRightLayout.setVisibility(View.GONE);
    }

    public void applyTheme(ThemeInfo theme)
    {
        // The theme's text color goes to all three titles, the background is cleared to
        // transparent, replacing any drawable from setBackgroundImage, and the back icon comes
        // from the theme.
        this.mLeftTitle.setTextColor(theme.textColor);
        this.mBackTitle.setTextColor(theme.textColor);
        this.mCenterTitle.setTextColor(theme.textColor);
        setBackgroundColor(0);
        this.mBackIcon.setImageResource(theme.backIcon);
    }

    public void setCenterTitle(String title)
    {
        if (this.mCenterTitle == null)
            return;
        // A null title keeps the previous text instead of clearing it.
        if (title == null)
            return;
        this.mCenterTitle.setText(title);
    }

    public View getSearchView() {
        return mSearchView;
    }


    public void setCenterTitle(int resId)
    {
        if (this.mCenterTitle == null)
            return;
        this.mCenterTitle.setText(resId);
    }

    public void setBackTitle(String back_title)
    {
        if(this.mBackTitle == null) {
            return;
        }

        // Likewise, null keeps the current back title.
        if(back_title == null) {
            return;
        }

        this.mBackTitle.setText(back_title);
    }

    public View getLeftLayout() {
        return mLeftLayout;
    }

    public void setBackTitle(int resId)
    {
        if (this.mBackTitle == null)
            return;
        this.mBackTitle.setText(resId);
    }

    public int getLeftLayoutId()
    {
        return this.mLeftLayout.getId();
    }

    public void setBackTitleVisibility(int visibility)
    {
        // The visibility setters take View.VISIBLE, INVISIBLE or GONE and assume initViews found
        // the view.
        this.mBackTitle.setVisibility(visibility);
    }

    public TextView getCenterTitle()
    {
        return this.mCenterTitle;
    }

    public void setBackIconVisibility(int visibility) {
        mBackIcon.setVisibility(visibility);
    }

    public View getClearIcon() {
        // Looked up on each call rather than kept in a field.
        return (ImageView)findViewById(R.id.clearicon);
    }

    public void setLeftTitleVisibility(int visibility)
    {
        this.mLeftTitle.setVisibility(visibility);
    }

    public EditText getInputView() {
        return this.mInputView;
    }


    public void setCenterTitleVisibility(int visibility)
    {
        this.mCenterTitle.setVisibility(visibility);
    }

    public View getSelectAllLayout() {
        return this.mSelectAllLayout;
    }

    public void setSearchVisibility(int visibility) {
        this.mSearchView.setVisibility(visibility);
    }

    public ImageView getSelectAllView() {
        return mSelectAllView;
    }

    public void setSelectionVisibility(int visibility) {
        this.mSelectionView.setVisibility(visibility);
    }

    public TextView getLeftTitle()
    {
        return mLeftTitle;
    }

    public void setSearchLayoutVisibility(int visibility) {
        this.mSearchLayout.setVisibility(visibility);
    }

    public void setRightLayoutVisibility(int visibility)
    {
        this.mRightLayout.setVisibility(visibility);
    }

    public void setSelectAllVisibility(int visibility) {
        mSelectAllLayout.setVisibility(visibility);
    }

    public void setSettingVisibility(int visibility)
    {
        this.mSettingLayout.setVisibility(visibility);
    }


    public void setSignDescVisibility(int visibility)
    {
        this.mSignDescLayout.setVisibility(visibility);
    }

    public void onClick(View view)
    {
        // Every branch also requires a bound activity that is not finishing, so taps during finish
        // are dropped.
        if ((this.mActivity != null) && (view == this.mLeftLayout) && (!this.mActivity.isFinishing()))
        {
            // Hides the keyboard before finishing; getContext is cast to Activity, so this view
            // must be created with an Activity context.
            KeyboardUtil.hideSoftInput((Activity)getContext());
            this.mActivity.finish();
        }
        else if ((this.mActivity != null) && (view == this.mSearchView) && (!this.mActivity.isFinishing()))
        {
            Intent intent = new Intent(this.mActivity, SearchRecomActivity.class);
            this.mActivity.startActivity(intent);

            StatisticsManager.onEvent("bc_search");
        }
        else if ((this.mActivity != null) && (view == this.mSelectionView) && (!this.mActivity.isFinishing()))
        {
            this.mActivity.showSelectionDialog();


            StatisticsManager.onEvent("book_city_filter_click_count");
        }
        else if ((this.mActivity != null) && (view == this.mSettingLayout) && (!this.mActivity.isFinishing()))
        {
            Intent intent = new Intent(this.mActivity, HelpActivity.class);
            this.mActivity.startActivity(intent);

            StatisticsManager.onEvent("bc_setting");

        }
        else if ((mActivity != null) &&(view == mSignDescLayout) &&(!mActivity.isFinishing()))
        {
            // Unlike the other actions, this one logs no statistics event.
            Intent intent = new Intent(mActivity, SignDescriptionActivity.class);
            mActivity.startActivity(intent);
        }
    }

    // ---- the same calls under the names other screens use

    public void setTitle(String title)
    {
        // These title aliases all set the back title, not the centre title; only showTitle targets
        // the centre.
        setBackTitle(title);
    }

    public void setTitleText(String title)
    {
        setBackTitle(title);
    }

    public void setTitleRes(int resId)
    {
        setBackTitle(resId);
    }

    public void setTitle(int resId)
    {
        setBackTitle(resId);
    }

    /**
     * The title in the middle of the bar, made visible.
     */
    public void showTitle(String title)
    {
        // A null title leaves the old text, but the centre title is still made visible.
        setCenterTitle(title);
        setCenterTitleVisibility(VISIBLE);
    }

    public void setBackTitleRes(int resId)
    {
        setBackTitle(resId);
    }

    public TextView getTitleView()
    {
        // Returns the back title view, matching the setTitle aliases, not the view from
        // getCenterTitle.
        return mBackTitle;
    }

    public View getBackView()
    {
        return mLeftLayout;
    }

    public void bindActivity(BaseActivity activity)
    {
        // bindActivity and setListener both just bind the activity, with the same effect on the
        // right-hand area's visibility.
        setActivity(activity);
    }

    public void setListener(BaseActivity activity)
    {
        setActivity(activity);
    }

    public void setSkin(Drawable background, Drawable secondary)
    {
        // setSkin and applySkin both pass through to setBackgroundImage.
        setBackgroundImage(background, secondary);
    }

    public void applySkin(Drawable background, Drawable secondary)
    {
        setBackgroundImage(background, secondary);
    }
}
