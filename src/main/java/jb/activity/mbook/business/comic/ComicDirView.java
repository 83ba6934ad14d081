/*
 * Lists a comic's chapters below a header row for the latest chapter, which starts hidden. The
 * constructor builds the list and calls load, which clears the model and has a fresh ComicPager
 * ask for page 1. The first reply creates the ComicDirModel and posts the tasks that show the list
 * and, if there is one, the latest chapter. Later replies add their chapters to that model, and
 * every reply posts a refresh. A null model means no page has arrived, and that decides whether a
 * failure shows the retry view.
 */
package jb.activity.mbook.business.comic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.chick.read.R;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.RetryListener;

/**
 * A comic's chapter directory (GET /v1/comic/{id}/chapters, page by page until the last): the
 * latest chapter on top, then every chapter. A tap reads the chapter in the web page.
 */
public class ComicDirView extends LinearLayout implements RequestListener, RetryListener, AdapterView.OnItemClickListener,
        View.OnClickListener {
    private final Activity activity;
    private final String comicId;
    private final String comicName;
    int curPage;
    int totalPage;
    ComicPager pager;
    LoadingView loadingView;
    ComicDirAdapter adapter;
    /**
     * Null until the first page is parsed. load sets it back to null so the next reply builds a
     * new model instead of adding to the old one.
     */
    ComicDirModel model;
    View latestView;
    View contentView;
    private NetFailShowView netFailView;

    public ComicDirView(Activity activity, String comicId, String comicName) {
        super(activity);
        this.activity = activity;
        this.comicId = comicId;
        this.comicName = comicName;
        inflate(activity, R.layout.mb_comic_dir_view, this);
        loadingView = (LoadingView) findViewById(R.id.comic_dir_loading);
        netFailView = (NetFailShowView) findViewById(R.id.comic_dir_netfail);
        contentView = findViewById(R.id.comic_dir_content);
        ListView listView = (ListView) findViewById(R.id.comic_dir_list);
        // The list is passed only for its layout parameters; attachToRoot false leaves the adding
        // to addHeaderView.
        latestView = LayoutInflater.from(activity).inflate(R.layout.mb_book_directory_listview_item_layout, listView, false);
        latestView.setVisibility(View.GONE);
        latestView.setOnClickListener(this);
        // The header is added as not selectable, so its taps never reach onItemClick and are
        // handled by onClick instead.
        listView.addHeaderView(latestView, null, false);
        adapter = new ComicDirAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        netFailView.setRetryListener(this);
        load();
    }

    private void load() {
        model = null;
        curPage = 0;
        loadingView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        pager = new ComicPager("/v1/comic/" + comicId + "/chapters?", this);
        pager.loadPage(1);
    }

    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        if (response instanceof CommentResponse) {
            String json = ((CommentResponse) response).getContent();
            if (model == null) {
                model = new ComicDirModel(json);
                try {
                    // A null or non-numeric page count also throws NumberFormatException, so it
                    // becomes 0 here.
                    totalPage = Integer.parseInt(model.getTotalPage());
                } catch (NumberFormatException e) {
                    totalPage = 0;
                }
                // These tasks are posted in this order, so the list is shown before the
                // latest-chapter header and the refresh runs after both.
                activity.runOnUiThread(new ComicDirShowListTask(this));
                if (model.getLatestChapter() != null) {
                    activity.runOnUiThread(new ComicDirShowLatestTask(this));
                }
            } else {
                model.parseChapters(json);
            }
            curPage++;
            activity.runOnUiThread(new ComicDirRefreshTask(this));
        }
    }

    @Override
    public void error(NetRequest2 request) {
        if (model == null) {
            activity.runOnUiThread(new ComicLoadFailTask(loadingView, netFailView));
        }
    }

    @Override
    public void notNetConnection(NetRequest2 request) {
        error(request);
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
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // getItemAtPosition goes through the adapter that ListView wraps around the header, so the
        // position counts the header row and the header itself yields null.
        ComicChapter chapter = (ComicChapter) parent.getItemAtPosition(position);
        if (chapter != null) {
            ComicReader.openChapter(activity, comicId, comicName, chapter.getUrl());
        }
    }

    @Override
    public void onClick(View view) {
        // The model checks keep a tap from doing anything before the first page arrives, or after
        // a retry has cleared the model.
        if (view == latestView && model != null && model.getLatestChapter() != null) {
            ComicReader.openChapter(activity, comicId, comicName, model.getLatestChapter().getUrl());
        }
    }
}
