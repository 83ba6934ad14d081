/*
 * Shows one comic's details from a single GET request. The constructor wires the views and calls
 * load. handleData builds a ComicIntroModel from the reply and posts ComicIntroShowTask, then
 * ComicIntroBindTask, to the UI thread; they fill the views through the package-private setters
 * and loadCover. Both failure callbacks swap the loading view for the retry view, and its retry
 * sends the request again.
 */
package jb.activity.mbook.business.comic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.net.HttpMethod;
import com.norrobex.net.NetRequest;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageUtil;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.RetryListener;

/**
 * A comic's introduction (GET /v1/comic/{id}): cover, name, author, price, latest chapter, the
 * introduction (five lines, then "展开"), a button to read the first chapter, and recommended comics.
 */
public class ComicIntroView extends LinearLayout implements RequestListener, RetryListener, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private final Activity activity;
    private final String comicId;
    /**
     * Null until the first reply. A retry keeps the old model until a new reply replaces it.
     */
    ComicIntroModel model;
    ImageView coverView;
    ComicRecommendAdapter recommendAdapter;
    TextView introView;
    View expandView;
    LoadingView loadingView;
    View contentView;
    private NetFailShowView netFailView;
    private TextView nameView;
    private TextView authorView;
    private TextView priceView;
    private TextView latestView;
    private View readButton;

    public ComicIntroView(Activity activity, String comicId) {
        super(activity);
        this.activity = activity;
        this.comicId = comicId;
        inflate(activity, R.layout.mb_comic_intro_view, this);
        loadingView = (LoadingView) findViewById(R.id.comic_intro_loading);
        netFailView = (NetFailShowView) findViewById(R.id.comic_intro_netfail);
        contentView = findViewById(R.id.comic_intro_content);
        coverView = (ImageView) findViewById(R.id.comic_cover);
        nameView = (TextView) findViewById(R.id.comic_name);
        authorView = (TextView) findViewById(R.id.comic_author);
        priceView = (TextView) findViewById(R.id.comic_price);
        latestView = (TextView) findViewById(R.id.comic_lattest_chapter);
        introView = (TextView) findViewById(R.id.comic_introduction);
        expandView = findViewById(R.id.comic_intro_expand);
        readButton = findViewById(R.id.comic_read);
        GridView recommendView = (GridView) findViewById(R.id.comic_recommend);
        recommendAdapter = new ComicRecommendAdapter(activity);
        recommendView.setAdapter(recommendAdapter);
        recommendView.setOnItemClickListener(this);
        expandView.setOnClickListener(this);
        readButton.setOnClickListener(this);
        netFailView.setRetryListener(this);
        load();
    }

    private void load() {
        loadingView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        NetRequest request = new NetRequest();
        request.setMethod(HttpMethod.GET);
        request.setContentType("application/json;charset=utf-8");
        request.setUrl("/v1/comic/" + comicId + "?");
        request.setListener(this);
        request.send();
    }

    void setComicName(String name) {
        nameView.setText(name);
    }

    void setAuthor(String author) {
        // The string resource is formatted with the author as its argument. setPrice and
        // setLatestChapter do the same with their own resources.
        authorView.setText(activity.getString(R.string.comic_author, author));
    }

    void setPrice(String price) {
        priceView.setText(activity.getString(R.string.comic_price, price));
    }

    void setLatestChapter(String chapter) {
        latestView.setText(activity.getString(R.string.comic_latest, chapter));
    }

    void setIntroduction(String introduction) {
        introView.setText(introduction);
    }

    /** Clamps the introduction to five lines once it is laid out. */
    void ellipsizeIntro() {
        // Posting queues the task behind pending layout work, so it can read line counts that
        // exist only after the text is laid out.
        introView.post(new ComicIntroEllipsizeTask(this));
    }

    void loadCover(ImageView view, String url) {
        // A null view or an empty URL does nothing and leaves the view's current image.
        if (view != null && !TextUtils.isEmpty(url)) {
            // A bitmap returned at once is set here. One that arrives later is set through
            // ComicCoverListener.
            Bitmap bitmap = ImageCacheProvider.getImageLoader().load(AppConfig.COVER_TYPE, url, new ComicCoverListener(view));
            if (bitmap != null) {
                ImageUtil.setBitmap(view, bitmap);
            }
        }
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        if (response instanceof CommentResponse) {
            model = new ComicIntroModel(((CommentResponse) response).getContent());
            // The model field is already set when these run, and show runs before bind because it
            // is posted first.
            activity.runOnUiThread(new ComicIntroShowTask(this));
            activity.runOnUiThread(new ComicIntroBindTask(this));
        }
    }

    @Override
    public void error(NetRequest2 request) {
        // There is only one request and no page count, so any failure shows the retry view.
        activity.runOnUiThread(new ComicLoadFailTask(loadingView, netFailView));
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        activity.runOnUiThread(new ComicLoadFailTask(loadingView, netFailView));
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void tryAgainClickListener(View view) {
        load();
    }

    @Override
    public void onClick(View view) {
        if (view == expandView) {
            // Removing the line limit and the ellipsis shows the full text. Hiding the button
            // makes the expansion one-way for this view.
            introView.setMaxLines(Integer.MAX_VALUE);
            introView.setEllipsize(null);
            expandView.setVisibility(View.GONE);
        } else if (view == readButton && model != null) {
            ComicReader.openChapter(activity, comicId, model.getComicName(), model.getFirstChapterUrl());
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The grid has no header, so the position indexes the recommend adapter directly. A tap
        // opens another ComicIntroduceActivity on top of this one.
        ComicReader.openIntroduction(activity, (ComicBrief) recommendAdapter.getItem(position));
    }
}
