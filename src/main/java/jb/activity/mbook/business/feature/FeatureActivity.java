/*
 * Shows a paged list of features ("专题") fetched from the server and opens the one the user taps.
 * onCreate builds the views, asks for the first page, applies the skin and attaches a night-mode
 * mask view. loadData sends a GET whose reply arrives in handleData. handleData runs parseData,
 * which updates the paging fields and appends items to models, and then setDataToAdapter, which
 * posts FeatureListUpdater to the UI thread. Failed or offline requests post empty-state tasks
 * instead. The footer view and list edge events can call for more pages, which continue from the
 * page number stored by the last reply.
 */
package jb.activity.mbook.business.feature;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.event.NetResultListener;
import com.norrobex.net.BaseRequest;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;
import com.norrobex.webView.X5WebViewActivity;

import java.util.ArrayList;

import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专题列表
 *
 */
public class FeatureActivity extends BaseActivity implements AdapterView.OnItemClickListener, NetResultListener, RequestListener {
    LoadingView loadingView;
    NetFailShowView netFailView;
    NotRecordView notRecordView;
    ListViewExt listView;
    ListViewBottom bottomView;
    private TopView topView;
    private int start;
    private int end;
    private int perPage;
    private int total;
    /**
     * Overwritten by every parsed reply together with maxPage; 0 means no reply has been parsed
     * yet, which loadData uses to decide which page to ask for.
     */
    private int page = 0;
    private int maxPage;
    /**
     * Created lazily in parseData and never cleared here, so each loaded page is appended after
     * the earlier ones and list positions index straight into it.
     */
    ArrayList models;
    FeatureListAdapter adapter;
    private View maskView;

    private void initViews() {
        listView = (ListViewExt) findViewById(R.id.list_view);
        topView = (TopView) findViewById(R.id.top_view);
        loadingView = (LoadingView) findViewById(R.id.load_view);
        netFailView = (NetFailShowView) findViewById(R.id.net_fail);
        notRecordView = (NotRecordView) findViewById(R.id.not_record);
        topView.bindActivity(this);
        topView.setCenterTitle("专题");
        bottomView = new ListViewBottom(this);
        // The footer starts hidden in state 1, and this activity is its listener; onRequestClick
        // below reloads from it.
        bottomView.setState(1);
        bottomView.setListener(this);
        bottomView.setVisibility(View.GONE);
        listView.addFooterView(bottomView);
        listView.setOnEdgeListener(new FeatureEdgeListener(this));
        adapter = new FeatureListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ActivitySkinApplier.apply(this, topView);
    }

    private void loadData() {
        // Once a reply has reported its page as the last one, nothing is sent and the footer is
        // removed instead. Example: page 3 with maxPage 3. Before any reply, page is 0, so a
        // request is always sent.
        if (page > 0 && page == maxPage) {
            listView.removeFooterView(bottomView);
        } else {
            // The loading view is shown and the footer is set to state 3 before the request goes
            // out.
            loadingView.setVisibility(View.VISIBLE);
            bottomView.setState(3);
            NetRequest request = new NetRequest();
            request.setMethod(HttpMethod.GET);
            request.setContentType("application/json;charset=utf-8");
            request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
            request.setUrl("/func/specialList?");
            // Page 0 means nothing has loaded yet and is sent as is. After a reply, page holds the
            // server's page number and the request asks for the next one. Example: a reply with
            // page 1 of maxPage 3 makes the next request ask for page 2.
            int requestPage = page;
            if (requestPage != 0) {
                requestPage++;
            }
            request.addParam("page", requestPage);
            request.setListener(this);
            request.send();
        }
    }

    /**
     * An empty or null string is ignored. Each paging field is assigned in order before the "data"
     * array is read. If the JSON is malformed or "data" is missing, the exception is printed and
     * swallowed, and the fields set before the failure keep their new values.
     */
    private void parseData(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                start = JsonUtil.getInt("start", obj);
                end = JsonUtil.getInt("end", obj);
                perPage = JsonUtil.getInt("perPage", obj);
                total = JsonUtil.getInt("total", obj);
                page = JsonUtil.getInt("page", obj);
                maxPage = JsonUtil.getInt("maxPage", obj);
                if (models == null) {
                    models = new ArrayList();
                }
                JSONArray array = obj.getJSONArray("data");
                // An empty array adds nothing but still leaves the new page and maxPage in place.
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        FeatureListModel model = new FeatureListModel(array.getJSONObject(i));
                        models.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void applySkinChanged() {
        super.applySkinChanged();
        // topView is assigned in initViews, so this check covers a call made before that.
        if (topView != null) {
            topView.setBackgroundDrawable(SkinManager.getTopBackground(this));
        }
    }

    @Override
    public void error(BaseRequest request) {
        // error and notNetConnection post different task classes to the UI thread.
        runOnUiThread(new FeatureListEmptyStateTask(this));
    }

    @Override
    public void finish(BaseRequest request) {
    }

    @Override
    protected void applyNightMode() {
        super.applyNightMode();
        LoadingOverlay.attach(this, maskView, true);
    }

    @Override
    public void handleData(BaseRequest request, ProtocolResponse response) {
        // Replies of any other type are ignored, and no adapter update is posted for them.
        if (response != null && response instanceof CommentResponse) {
            CommentResponse cResponse = (CommentResponse) response;
            parseData(cResponse.getJson());
            // Runs even when parsing failed, so the list is refreshed with whatever models already
            // holds.
            setDataToAdapter();
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(BaseRequest request) {
        runOnUiThread(new FeatureListEmptyUpdater(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feature_list);
        // initViews must run before loadData, because loadData uses loadingView, bottomView and
        // listView.
        initViews();
        loadData();
        applySkinChanged();
        // maskView is created only here, after applySkinChanged, and is attached in non-night
        // form; applyNightMode attaches the same view with true.
        maskView = new View(this);
        maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
        LoadingOverlay.attach(this, maskView, false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is used directly as the index into models. An item with no href opens
        // FeatureDetailActivity with its id as "featureId". An item with an href opens it in the
        // web view as feature content.
        if (models != null) {
            if (TextUtils.isEmpty(((FeatureListModel) models.get(position)).getHref())) {
                Intent intent = new Intent(this, FeatureDetailActivity.class);
                intent.putExtra("featureId", ((FeatureListModel) models.get(position)).getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(FeatureActivity.this, X5WebViewActivity.class);
                intent.putExtra(X5WebViewActivity.KEY_CONTENT_TYPE, X5WebViewActivity.TYPE_FEATURE);
                intent.putExtra(X5WebViewActivity.KEY_URL, ((FeatureListModel) models.get(position)).getHref());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRequestClick(View v) {
        // Asks for the next page using the page stored by the last reply.
        loadData();
    }

    /**
     * Public entry that posts FeatureListUpdater to the UI thread, so it can be called from the
     * network callback.
     */
    public void setDataToAdapter() {
        runOnUiThread(new FeatureListUpdater(this));
    }

}
