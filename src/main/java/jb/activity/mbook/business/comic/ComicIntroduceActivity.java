/*
 * Hosts a comic's two tab pages. onCreate adds a ComicIntroView and a ComicDirView to the pages
 * container. Each starts its own request from its constructor, so both load at once whichever tab
 * is showing. Tab clicks only toggle selection and visibility, so switching tabs never reloads
 * anything.
 */
package jb.activity.mbook.business.comic;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.view.TopView;

/**
 * A comic's page (extras "comic_id", "comic_name"): its introduction and its chapter directory,
 * one tab each.
 */
public class ComicIntroduceActivity extends BaseActivity implements View.OnClickListener {
    private View introTab;
    private View dirTab;
    private ComicIntroView introView;
    private ComicDirView dirView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_comic_introduce);
        // A missing comic_id reaches both views, and so their request paths, as null, which string
        // concatenation turns into the text "null".
        String comicId = getIntent().getStringExtra("comic_id");
        String comicName = getIntent().getStringExtra("comic_name");
        TopView topView = (TopView) findViewById(R.id.topview);
        topView.setActivity(this);
        topView.setSearchVisibility(View.GONE);
        topView.setSelectionVisibility(View.GONE);
        topView.setBackTitle(comicName);
        introTab = findViewById(R.id.comic_tab_intro);
        dirTab = findViewById(R.id.comic_tab_dir);
        introTab.setOnClickListener(this);
        dirTab.setOnClickListener(this);
        ViewGroup pages = (ViewGroup) findViewById(R.id.comic_pages);
        introView = new ComicIntroView(this, comicId);
        dirView = new ComicDirView(this, comicId, comicName);
        pages.addView(introView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.addView(dirView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showTab(introTab);
    }

    private void showTab(View tab) {
        // The clicked view is compared by identity. Any other view would deselect both tabs and
        // hide both pages, but only the two tabs have this listener.
        introTab.setSelected(tab == introTab);
        dirTab.setSelected(tab == dirTab);
        introView.setVisibility(tab == introTab ? View.VISIBLE : View.GONE);
        dirView.setVisibility(tab == dirTab ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        showTab(view);
    }
}
