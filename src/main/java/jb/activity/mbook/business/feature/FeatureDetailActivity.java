/*
 * Shows one feature, chosen by the "featureId" extra: a header with its title, a cover image and a
 * collapsible summary, followed by its list of books. onCreate runs initViews, then loadData,
 * which sends a GET for that id. handleData parses the reply into feature and books and then posts
 * FeatureDetailAdapterUpdater to the UI thread. Request errors, no network and parse failures all
 * go through showError. Tapping the summary toggles it between two lines and full length. Tapping
 * a book copies its fields into a BookInfo and opens the book introduction screen.
 */
package jb.activity.mbook.business.feature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.net.BaseRequest;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.ProtocolType;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.Logger;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.RetryListener;
import com.norrobex.view.TopView;

import java.util.ArrayList;

import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;
import jb.activity.mbook.business.setting.skin.SkinManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        RequestListener, ImageLoadListener, RetryListener {
    ListViewExt listView;
    LoadingView loadingView;
    NetFailShowView netFailView;
    NotRecordView notRecordView;
    TextView summaryView;
    ImageView expandArrow;
    private TopView topView;
    private ImageView coverView;
    private ImageLoader imageLoader;
    FeatureDetailAdapter adapter;

    /**
     * Read from the intent in initViews, with 0 when the extra is absent; loadData sends no
     * request for 0.
     */
    private int featureId;
    FeatureListModel feature;
    /**
     * Replaced by a new list on each reply that holds a "books" array; list positions are offset
     * by one from it because of the header.
     */
    ArrayList books;

    private View maskView;//夜间模式遮罩
    private boolean expanded = false;//专题简介是否展开，默认false

    private void initViews() {
        featureId = getIntent().getIntExtra("featureId", 0);

        listView = (ListViewExt) findViewById(R.id.list_view);
        topView = (TopView) findViewById(R.id.top_view);
        loadingView = (LoadingView) findViewById(R.id.load_view);
        netFailView = (NetFailShowView) findViewById(R.id.net_fail);
        notRecordView = (NotRecordView) findViewById(R.id.not_record);
        // Retry taps on the failure view call tryAgainClickListener, which repeats loadData.
        netFailView.setRetryListener(this);

        listView.setDividerHeight(20);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setOnItemClickListener(this);
        adapter = new FeatureDetailAdapter(this);

        topView.bindActivity(this);
        ActivitySkinApplier.apply(this, topView);

        imageLoader = ImageCacheProvider.getImageLoader();
    }

    /**
     * Builds the header from feature. It is added to the list only when feature is non-null, so
     * without a parsed reply the list has no header. The cover first comes from the loader's
     * cache. Otherwise loadBitmap is asked with this as its listener; a bitmap it returns is shown
     * at once, and a later one arrives in imageLoaded.
     */
    final void addHeader() {
        View header = getLayoutInflater().inflate(R.layout.layout_feature_detail_header, null);
        coverView = (ImageView) header.findViewById(R.id.feature_img);
        summaryView = (TextView) header.findViewById(R.id.feature_summary);
        expandArrow = (ImageView) header.findViewById(R.id.expand_arrow);
        if (feature != null) {
            topView.setCenterTitle(feature.getTitle());
            if (!TextUtils.isEmpty(feature.getBigImg())) {
                Bitmap bitmap = imageLoader.getBitmap(feature.getBigImg());
                if (bitmap != null) {
                    coverView.setImageBitmap(bitmap);
                } else {
                    bitmap = imageLoader.loadBitmap(AppConfig.imageCacheDir, feature.getBigImg(), this);
                    if (bitmap != null) {
                        coverView.setImageBitmap(bitmap);
                    }
                }
            }
            // Posted to summaryView's queue rather than run now, so it runs later on the UI
            // thread, after this method has added the header to the list.
            summaryView.post(new FeatureDetailDescriptionUpdater(this));
            summaryView.setOnClickListener(this);
            listView.addHeaderView(header);
        }
    }

    private void loadData() {
        // The loading view is shown even when featureId is 0; in that case no request follows.
        loadingView.setVisibility(View.VISIBLE);
        if (featureId != 0) {
            NetRequest request = new NetRequest();
            request.setMethod(HttpMethod.GET);
            request.setContentType("application/json;charset=utf-8");
            request.setProtocolType(ProtocolType.PROTOCOL_JSON_PARSRE);
            request.setUrl("/func/special?");
            request.addParam("id", featureId);
            Logger.debug("Feature", "url : " + request.getUrl());
            request.setListener(this);
            request.send();
        }
    }

    private void showError() {
        runOnUiThread(new FeatureDetailEmptyUpdater(this));
    }

    @Override
    protected void applySkinChanged() {
        super.applySkinChanged();
        if (topView != null) {
            topView.setBackgroundDrawable(SkinManager.getTopBackground(this));
        }
    }

    /**
     * Estimates how many characters fit on one line as the view's width divided by its text size,
     * truncated. Example: width 720 px and text size 36 px give 20. A null view gives 0, and so
     * does a view that has not been laid out, because its width is still 0.
     */
    public int countWords(TextView textView) {
        return textView == null ? 0 : (int) (textView.getWidth() / textView.getTextSize());
    }

    @Override
    public void error(BaseRequest request) {
        showError();
    }

    @Override
    public void finish(BaseRequest arg0) {
    }

    @Override
    protected void applyNightMode() {
        super.applyNightMode();
        LoadingOverlay.attach(this, maskView, true);
    }

    /**
     * Any parse failure, including a reply without "books", is caught, shows the error view and
     * stops here. On success, feature is built from the whole object and each array entry becomes
     * a FeatureDetailModel.
     */
    @Override
    public void handleData(BaseRequest request, ProtocolResponse response) {
        if (response != null && response instanceof CommentResponse) {
            CommentResponse cResponse = (CommentResponse) response;
            String json = cResponse.getJson();
            Logger.debug(getClass().getSimpleName(), "json : " + json);
            try {
                JSONObject obj = new JSONObject(json);
                if (obj != null) {
                    feature = new FeatureListModel(obj);
                    JSONArray array = obj.getJSONArray("books");
                    if (array != null) {
                        books = new ArrayList();
                        for (int i = 0; i < array.length(); i++) {
                            FeatureDetailModel model = new FeatureDetailModel(array.getJSONObject(i));
                            books.add(model);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError();
                return;
            }
            // A reply that fails to parse shows the error view and returns before this point.
            if (books != null) {
                // Posted to the UI thread because this callback updates state the list depends on.
                runOnUiThread(new FeatureDetailAdapterUpdater(this));
            }
        }
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String url) {
        // Callback for the loadBitmap call made in addHeader; coverView has been set there before
        // any load starts.
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void notNetConnection(BaseRequest request) {
        showError();
    }

    @Override
    public void onClick(View v) {
        if (v == summaryView) {
            // Collapsed means at most 2 lines with a down arrow, and expanded means no line limit
            // with an up arrow; the arrow is made visible in both states.
            if (expanded) {
                expanded = false;
                summaryView.setMaxLines(2);
                expandArrow.setImageDrawable(getResources().getDrawable(R.drawable.bg_expand_down));
                expandArrow.setVisibility(View.VISIBLE);
            } else {
                expanded = true;
                summaryView.setMaxLines(Integer.MAX_VALUE);
                expandArrow.setImageDrawable(getResources().getDrawable(R.drawable.bg_expand_up));
                expandArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the feature list screen.
        setContentView(R.layout.activity_feature_list);
        initViews();
        loadData();
        applySkinChanged();
        maskView = new View(this);
        maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
        LoadingOverlay.attach(this, maskView, false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is the header, so the book index is position minus one. Example: position 3
        // reads books[2]. CLEAR_TOP is set, and the book id is passed both inside BookInfo and as
        // "bookid".
        if (position != 0) {
            final int checkIndex = position - 1;//去除Header
            final BookInfo info = new BookInfo();
            info.setBookId(((FeatureDetailModel) books.get(checkIndex)).getBookId());
            info.setBookName(((FeatureDetailModel) books.get(checkIndex)).getBookName());
            info.setAllPrice(((FeatureDetailModel) books.get(checkIndex)).getAllPrice());
            info.setAuthor(((FeatureDetailModel) books.get(checkIndex)).getAuthor());
            info.setIsFree(((FeatureDetailModel) books.get(checkIndex)).getIsFree());
            info.setIsVip(((FeatureDetailModel) books.get(checkIndex)).getIsVip());
            info.setDetail(((FeatureDetailModel) books.get(checkIndex)).getDetail());
            final Intent intent = new Intent(this, BookIntroductionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("BOOKINFO_KEY", info);
            intent.putExtra("bookid", info.getBookId());
            startActivity(intent);
        }
    }

    @Override
    public void tryAgainClickListener(View view) {
        // Sends the same request again for the current featureId.
        loadData();
    }

}
