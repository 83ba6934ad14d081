/*
 * Shows the recommend page. requestData sends a NetRequest2 for a funid, recycles the current item
 * views and marks the page as loading. Network callbacks arrive in handleData and finish, which
 * post RecommendDataTask or RecommendFailTask to handler so the views change on its looper thread.
 * Each data task adds the tab bar, the banner or an item view from obtainView, which reuses a
 * pooled view of the same style before createItemView makes a new one. currentRequest ties
 * callbacks to the latest request, and funId with BookRecomTabView.selectedFunId hold the tab to
 * load.
 */
package jb.activity.mbook.business.main.recommend;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.free.BookFreeBookView;
import com.norrobex.free.BookFreeLumpView;
import com.norrobex.net.DataCallback;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestManager;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.recom.BookRecomBannerView;
import com.norrobex.recom.BookRecomGuessLike;
import com.norrobex.recom.BookRecomHroScoll;
import com.norrobex.recom.BookRecomStart;
import com.norrobex.recom.BookRecomTabView;
import com.norrobex.recom.BookRecomTextLinkItem;
import com.norrobex.recom.BookRecomYiDianItem;
import com.norrobex.recom.BookRecomZaiKantem;
import com.norrobex.recom.RecomCallback;
import com.norrobex.recom.RecomItem;
import com.norrobex.special.BookSpecialBookView;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ByteCollector;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ParamUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jb.activity.mbook.widget.InfoView;
import jb.activity.mbook.widget.InfoViewListener;
import jb.activity.mbook.widget.InfoViewState;

/**
 * 推荐页面
 */

public class RecommendFragment extends Fragment implements
        DataCallback, RecomCallback, InfoViewListener {

    /**
     * Package-private so that RecommendDataTask and RecommendFailTask can reach these views
     * directly.
     */
    InfoView infoView;
    LinearLayout contentLayout;
    BookRecomTabView tabView;
    BookRecomBannerView bannerView;

    /**
     * Set by requestData before the request is queued; RecommendDataTask drops any response whose
     * request is not this exact object.
     */
    NetRequest2 currentRequest = null;
    /**
     * Created with the looper of the thread that builds the fragment; both task classes are posted
     * here.
     */
    private Handler handler = new Handler();
    /**
     * Pool of RecomItem views taken off contentLayout by recycleChildViews and handed out again by
     * obtainView.
     */
    private List recycledViews = new ArrayList();
    private int funId = 4631;// 将协议号添加进来方便统计数据
    /**
     * Incremented before each style-13 view gets its index, so the first gets 2 and the next 3; no
     * shown code resets it.
     */
    private int viewSequence = 1;
    boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_recommend, container,
                false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        refreshViews();

    }

    private void initViews() {
        infoView = (InfoView) getActivity().findViewById(R.id.recommend_ifv_info);
        contentLayout = (LinearLayout) getActivity().findViewById(R.id.recommend_llyt_content);
        tabView = (BookRecomTabView) getActivity().findViewById(R.id.recommend_brtv_tabs);
        // The banner is made in code and inserted at index 0 of contentLayout, the slot
        // recycleChildViews puts it back into after each clear.
        bannerView = new BookRecomBannerView(getActivity());

        infoView.setListener(this);
        contentLayout.addView(bannerView, 0);
        tabView.setTabListener(this);
        tabView.setBackgroundColor(getResources().getColor(R.color.topview_color));
        bannerView.setVisibility(View.INVISIBLE);
        // Resets the shared selected tab to 4631 each time the views are built, matching the
        // initial funId.
        BookRecomTabView.selectedFunId = 4631;
    }

    private void refreshViews() {
        // One child means only the banner is present, so a fresh load is needed; otherwise the
        // existing items refresh themselves in place.
        if (contentLayout.getChildCount() == 1) {
            requestData(BookRecomTabView.selectedFunId);
        } else {
            for (int index = 0; index < contentLayout.getChildCount(); index++) {
                View child = contentLayout.getChildAt(index);
                if (child instanceof RecomItem) {
                    RecomItem item = (RecomItem) child;
                    item.refresh();
                }
            }
        }

    }

    /**
     * Returns the first pooled view whose type equals the response style, filled with the response
     * and removed from the pool; a style-7 response with a type-7 view in the pool reuses that
     * view. With no match createItemView builds one, and null comes back for a style with no case
     * or when the fragment has no activity.
     */
    View obtainView(ProtocolItem response) {
        View view = null;
        for (int index = 0; index < recycledViews.size(); index++) {
            RecomItem child = (RecomItem) recycledViews.get(index);
            if (child.getType() == response.getStyle()) {
                view = (View) child;
                break;
            }
        }
        if (view == null) {
            view = createItemView(response);
        } else {
            RecomItem item = (RecomItem) view;
            item.setData(response);
            recycledViews.remove(view);
        }
        return view;
    }

    private View createItemView(ProtocolItem response) {
        View view = null;
        if (getActivity() == null) {
            return view;
        }

        // RecommendDataTask sends styles 9 and 1 elsewhere; any other style without a case, such
        // as 2, leaves view null so nothing is added.
        switch (response.getStyle()) {
            case 4:
                view = new BookRecomYiDianItem(getActivity(), null);
                ((BookRecomYiDianItem) view).setData(response);
                break;
            case 5:
                // Style 5 picks its view class by the version code string from AppConfig.
                if (AppConfig.getVersionCode().equals("go")) {
                    view = new BookRecomHroScoll(getActivity(), null);
                    ((BookRecomHroScoll) view).setData(response);
                } else {
                    view = new BookRecomGuessLike(getActivity(), null);
                    ((BookRecomGuessLike) view).setData(response);
                }
                break;
            case 6:
                view = new BookRecomZaiKantem(getActivity(), null);
                ((BookRecomZaiKantem) view).setData(response);
                break;
            case 7:
                view = new BookRecomTextLinkItem(getActivity(), null);
                ((BookRecomTextLinkItem) view).setData(response);
                break;
            case 8:
                view = new BookRecomStart(getActivity(), null);
                ((BookRecomStart) view).setData(response);
                break;
            case 11:
                view = new BookFreeLumpView(getActivity(), null);
                ((BookFreeLumpView) view).setData(response);
                break;
            case 12:
                view = new BookFreeBookView(getActivity(), null);
                ((BookFreeBookView) view).setData(response);
                break;
            case 13:
                view = new BookSpecialBookView(getActivity(), null);
                ((BookSpecialBookView) view).setData(response);
                ((BookSpecialBookView) view).setIndex(++viewSequence);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public void onRetry() {
        // Retries the last tab chosen in onTabClick, or 4631 if none was chosen.
        requestData(funId);
    }

    protected void requestData(int funid) {
        NetRequest2 request;
        if (funid != 0) {
            request = new NetRequest2(funid);
        } else {
            request = new NetRequest2(4631);
        }
        request.setCacheEnabled(true);
        request.setDataCallback(this);
        // Replacing currentRequest before queuing makes RecommendDataTask ignore responses still
        // arriving for an earlier request.
        currentRequest = request;
        bannerView.setVisibility(View.INVISIBLE);
        infoView.setState(InfoViewState.LOADING);
        RequestManager.getInstance().addRequest(request);
        // Current items go back to the pool and pending image loads are cancelled, so the page
        // restarts with only the banner.
        recycleChildViews();
        ImageLoader.getInstance().cancelAll();
    }

    @Override
    public void onTabClick(String url) {
        // Only a positive funid different from the current one starts a load; with the initial
        // funId 4631, a tab url carrying funid=4631 does nothing.
        int funId = ParamUtil.getInt(url, "funid");
        if (funId > 0 && this.funId != funId) {
            this.funId = funId;
            // The static selectedFunId is what refreshViews loads, so it is kept in step with
            // funId.
            BookRecomTabView.selectedFunId = this.funId;
            requestData(funId);
            bannerView.setVisibility(View.INVISIBLE);
            StatisticsManager.recordFunId(this.funId);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns true only when external storage is mounted, the directory and fileDir + fileName
     * both exist, data is non-empty and the file holds the same bytes as data. A read error
     * gives false.
     */
    protected boolean isCacheUpToDate(String fileDir, String fileName,
                                      byte[] data) {

        boolean flag = false;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File file = new File(fileDir);
                // The path is plain string concatenation, so fileDir must end with a separator for
                // the file to lie inside the directory.
                File file2 = new File(fileDir + fileName);
                if (file.exists() && file2.exists()) {
                    if (data == null || data.length == 0) {
                        return false;
                    }
                    FileInputStream in = new FileInputStream(file2);
                    DataInputStream din = new DataInputStream(in);
                    ByteCollector bc = new ByteCollector();
                    int value = 0;
                    // The file and data are both copied byte by byte into ByteCollector arrays and
                    // compared with Arrays.equals, so any difference in length or content gives
                    // false.
                    while ((value = din.read()) != -1) {
                        bc.write(value);
                    }
                    byte[] fileResult = bc.toByteArray();
                    bc.reset();
                    din.close();
                    DataInputStream din2 = new DataInputStream(
                            new ByteArrayInputStream(data));
                    ByteCollector bc2 = new ByteCollector();
                    int value2 = 0;
                    while ((value2 = din2.read()) != -1) {
                        bc2.write(value2);
                    }
                    byte[] dataResult = bc2.toByteArray();
                    bc2.reset();
                    din2.close();
                    if (fileResult != null && dataResult != null) {
                        if (Arrays.equals(dataResult, fileResult)) {
                            flag = true;
                        }
                    }
                    return flag;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return flag;
    }

    @Override
    public void handleData(NetRequest2 request, boolean isCache,
                           ProtocolResponse response) {
        // Every response, cached or not, is posted; the isCache flag is not used.
        handler.post(new RecommendDataTask(this, response, request));
    }

    @Override
    public void notNetConnection(NetRequest2 request) {

    }

    @Override
    public void finish(NetRequest2 request) {
        // The handler runs tasks in post order, so data tasks posted earlier run first and this
        // task only acts if they added nothing.
        handler.post(new RecommendFailTask(this));
    }

    /**
     * fn is used as the directory and url_md5 as the file name, so a byte-identical cached file
     * makes this false and skips parsing.
     */
    @Override
    public boolean need2Parser(String fn, String url_md5, byte[] resultData) {
        // 是否需要继续解析（过滤下载已缓存文件）
        return !isCacheUpToDate(fn, url_md5, resultData);
    }

    @Override
    public void error(NetRequest2 request) {

    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    final void recycleChildViews() {
        for (int index = 0; index < contentLayout.getChildCount(); index++) {
            // Each child is pooled before the layout is cleared and bannerView is put back at
            // index 0, leaving exactly the one child that refreshViews and RecommendFailTask test
            // for.
            RecomItem child = (RecomItem) contentLayout.getChildAt(index);
            recycledViews.add(child);
        }
        contentLayout.removeAllViews();
        contentLayout.addView(bannerView, 0);
    }
}
