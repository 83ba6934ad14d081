/*
 * Title bar of the bookshelf. It has a normal state with slide-menu and go-to buttons and a batch
 * state that overlays a TopView with back and select-all actions. Every constructor inflates the
 * same layout through initViews, which wires the clicks and sends a refresh broadcast for the
 * message badge. The batchMode flag, changed only by enterBatchMode and exitBatchMode, decides
 * which buttons react in onClick. Clicks are forwarded to an optional BookShelfTopListener, and
 * nothing happens while none is set.
 */
package com.norrobex.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chick.read.R;
import com.norrobex.fragment.BookShelfFragment;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ImageUtil;
import com.norrobex.view.CloudSynchronyLoading;
import com.norrobex.view.TopView;

public class BookShelfTopView extends FrameLayout implements View.OnClickListener {

    public BookShelfTopView(Context ctx){
        super(ctx);
        context = ctx;
        initViews();
    }
    public BookShelfTopView(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        context = ctx;
        initViews();
    }
    public BookShelfTopView(Context context, AttributeSet attr, int theme) {
        super(context, attr, theme);
        this.context = context;
        initViews();
    }
    /**
     * The select-all action is shown while the selection and search parts of the batch bar stay
     * hidden. Each construction also sends the refresh broadcast.
     */
    protected void initViews(){
        inflate(getContext(), R.layout.mb_book_shelf_topview, this);
        titleView = (ImageView)findViewById(R.id.bs_title);
        menuButton = (ImageView)findViewById(R.id.bs_buttom_slidemenu);
        menuButton.setOnClickListener(this);
        goToBcButton = (ImageView)findViewById(R.id.bs_go_to_bc);
        goToBcButton.setOnClickListener(this);
        syncLoading = (CloudSynchronyLoading)findViewById(R.id.synchronous_loading);
        newMsgBadge = (ImageView)findViewById(R.id.slidemenu_newMsg);
        batchTopView = (TopView)findViewById(R.id.batchTopView);
        batchTopView.getLeftLayout().setOnClickListener(this);
        batchTopView.getSelectAllLayout().setOnClickListener(this);
        batchTopView.setBackTitle(R.string.mb_book_shelf_topview_1);
        batchTopView.setSelectionVisibility(GONE);
        batchTopView.setSearchVisibility(GONE);
        batchTopView.setSelectAllVisibility(VISIBLE);
        sendRefreshBroadcast();
    }

    /**
     * state is compared with the loading view's current visibility, so it is expected to be a View
     * visibility constant; equal values skip the call.
     */
    public void setSyncState(int state){
        if (syncLoading != null){
            if (syncLoading.getVisibility() != state){
                syncLoading.setLoadingVisibility(state);
            }
        }
    }

    /**
     * A null drawable keeps the current title image.
     */
    public void setTitleImage(Drawable drawable){
        if(drawable!=null)
            titleView.setImageDrawable(drawable);
    }

    public void setBackgrounds(Drawable slideMenuRed,Drawable topbg){
        batchTopView.setBackgroundDrawable(topbg);
        newMsgBadge.setImageDrawable(slideMenuRed);
    }

    private View emptyView = null;
    private ImageView titleView;
    private ImageView menuButton = null;
    private ImageView goToBcButton = null;
    private BookShelfTopListener listener = null;
    private TopView batchTopView;
    private ImageView newMsgBadge;
    private CloudSynchronyLoading syncLoading;
    private Context context;
    private boolean batchMode = false;

    @Override
    public void onClick(View view) {
        // Normal-state buttons react only outside batch mode and batch-bar actions only inside it,
        // so taps on the hidden set are ignored. A slide-menu tap is also logged as a statistics
        // event, even with no listener.
        if (view==menuButton&&!batchMode){
            if (listener != null)
                listener.onSlideMenuClick();
            StatisticsManager.onEvent("slidemenu_t");
        }else if(view == goToBcButton && !batchMode){
            if(listener!=null)
                listener.onGoToBcClick();
        }
        else if(view==batchTopView.getLeftLayout()&&batchMode){
            if (listener!=null)
                listener.onBatchBackClick();
        }
        else if(view==batchTopView.getSelectAllLayout()&&batchMode){
            if (listener!=null)
                listener.onBatchSelectAllClick();
        }
    }

    public void bindFragment(BookShelfFragment fm){
    }

    public void setListener(BookShelfTopListener l){
        listener = l;
    }

    /**
     * 小红、未读消息图标的显示
     */
    public void setNewMsgVisible(boolean isVisible){
        if(newMsgBadge!=null)
            newMsgBadge.setVisibility(isVisible?VISIBLE:GONE);
    }

    /**
     * Sends the fixed message-refresh action; nothing is sent while context is null.
     */
    public void sendRefreshBroadcast(){
        Intent intent=new Intent();
        intent.setAction("action_slidemeu_msg_change_reget");
        if(context!=null)
            context.sendBroadcast(intent);
    }

    public void setBatchIcon(Drawable icon){
        batchTopView.getSelectAllView().setImageDrawable(icon);
    }
    /**
     * The bar is made visible before the show animation starts so the animation has something to
     * draw.
     */
    public void enterBatchMode(){
        batchMode = true;
        batchTopView.setVisibility(VISIBLE);
        ImageUtil.playShowAnimation(batchTopView);
    }
    public void onBatchCancelled(){

    }
    /**
     * Clears the flag first, so normal buttons react again while the bar hides.
     */
    public void exitBatchMode(){
        batchMode = false;
        ImageUtil.playHideAnimation(batchTopView);
        batchTopView.setVisibility(GONE);
    }
}
