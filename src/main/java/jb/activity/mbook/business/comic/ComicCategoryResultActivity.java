/*
 * Shows one category's comics as a list. onCreate wires the views and calls load, which empties
 * the list, resets the page count and has a fresh ComicPager ask for page 1. Each reply reaches
 * handleData, which parses it and posts a ComicCategoryPageTask to the UI thread. Failures show
 * only while no page has arrived. The retry view calls load again from scratch.
 */
package jb.activity.mbook.business.comic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.net.NetRequest2;
import com.norrobex.net.RequestListener;
import com.norrobex.protocol.response.CommentResponse;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.RetryListener;
import com.norrobex.view.TopView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comics of one category (extras "categoryId", "categoryName"; GET /v1/comic/category/{id},
 * page by page until the last). A tap opens the comic's introduction.
 */
public class ComicCategoryResultActivity extends BaseActivity implements RequestListener, RetryListener,
        AdapterView.OnItemClickListener {
    LoadingView loadingView;
    View emptyView;
    ComicCategoryResultAdapter adapter;
    /**
     * Emptied by load and appended to by ComicCategoryPageTask, and both of those run on the UI
     * thread.
     */
    final ArrayList items = new ArrayList();
    /**
     * Counts the pages received since the last load. Zero means nothing has arrived yet, and error
     * uses that to decide whether to show the retry view.
     */
    int curPage;
    int totalPage;
    ComicPager pager;
    private NetFailShowView netFailView;
    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_comic_category_result);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        TopView topView = (TopView) findViewById(R.id.topview);
        topView.setActivity(this);
        topView.setSearchVisibility(View.GONE);
        topView.setSelectionVisibility(View.GONE);
        topView.setBackTitle(getIntent().getStringExtra("categoryName"));
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.comic_category_empty);
        netFailView = (NetFailShowView) findViewById(R.id.netFailView);
        netFailView.setRetryListener(this);
        ListView listView = (ListView) findViewById(R.id.comic_category_list);
        adapter = new ComicCategoryResultAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        load();
    }

    private void load() {
        items.clear();
        curPage = 0;
        loadingView.setVisibility(View.VISIBLE);
        netFailView.setVisibility(View.GONE);
        // A new pager starts its own counter at zero, so loadPage(1) asks for page 1 again after a
        // retry.
        pager = new ComicPager("/v1/comic/category/" + categoryId + "?", this);
        pager.loadPage(1);
    }

    /** Reads the comics of one page and the page count, then shows them (or that there are none). */
    @Override
    public void handleData(NetRequest2 request, ProtocolResponse response) {
        if (response instanceof CommentResponse) {
            ArrayList page = new ArrayList();
            // A parse failure keeps the comics read before it, so a half-bad page still shows its
            // good entries. A missing "comics" array gives an empty page, and a missing
            // "totalPages" gives 0.
            try {
                JSONObject data = new JSONObject(((CommentResponse) response).getContent()).getJSONObject("data");
                totalPage = data.optInt("totalPages");
                JSONArray comics = data.optJSONArray("comics");
                for (int i = 0; comics != null && i < comics.length(); i++) {
                    page.add(new ComicBrief(comics.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The count goes up before the task is posted, so error already treats this page as
            // received even if the UI task has not run yet.
            curPage++;
            // The page is handed to the UI thread and is not touched here again.
            runOnUiThread(new ComicCategoryPageTask(this, page));
        }
    }

    @Override
    public void error(NetRequest2 request) {
        // Once a page has been counted, later failures are ignored and the list on screen stays.
        if (curPage == 0) {
            runOnUiThread(new ComicLoadFailTask(loadingView, netFailView));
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
        // This list has no header rows, so the click position indexes the adapter directly.
        ComicReader.openIntroduction(this, (ComicBrief) adapter.getItem(position));
    }
}
