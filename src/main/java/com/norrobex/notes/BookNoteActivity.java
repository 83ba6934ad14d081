/*
 * Shows the notes saved for one book. onCreate looks up the book from an int intent extra, builds
 * a NoteAdapter and a NoteBookInfoView header, and hands both, with the loading, failure,
 * empty-record and list views, to a NoteListLoader. Each onResume calls reloadData, and the
 * loader's refresh re-reads the notes, rewrites the header's name and count and updates which view
 * is visible. NoteAdapter's delete path and the edit dialog's reload listener also go through
 * reloadData, so every change repaints the list and header the same way.
 */
package com.norrobex.notes;

import android.os.Bundle;
import android.view.View;

import com.chick.read.R;
import com.norrobex.BaseActivity;
import com.norrobex.bookdir.DrawableUtil;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.ListViewExt;
import com.norrobex.view.LoadingView;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.NotRecordView;
import com.norrobex.view.TopView;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;
import jb.activity.mbook.ui.LoadingOverlay;

public class BookNoteActivity extends BaseActivity {
	/**
	 * Intent extra key, read as an int; if the extra is missing, -1 is used as the book id.
	 */
	public static final String EXTRA_BOOK_ID = "bookId";

	private BookNoteActivity activity = this;;
	private BookRecord book;
	private TopView topView;
	private NoteBookInfoView infoView;
	private NoteAdapter adapter;
	
	/**
	 * Created in onCreate and used by reloadData, which onResume calls after onCreate has run.
	 */
	private NoteListLoader noteLoader = null;
	private View maskView;

	@Override
	protected void applySkinChanged() {
		// Called at the end of onCreate, so topView and infoView must already exist; both are
		// assigned earlier in onCreate.
		super.applySkinChanged();
		topView.setBackgroundImage(SkinManager.getTitleBarBackground(activity), SkinManager.getTitleBarTextColor(activity));
		infoView.setBackgroundDrawable(SkinManager.getHeaderBackground(activity));
	}

	@Override
	protected void applyNightMode() {
		// maskView is created at the end of onCreate, and the overlay is applied here with true
		// instead of the false used there.
		super.applyNightMode();
		LoadingOverlay.apply(this, maskView, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mb_book_note);

		topView = (TopView) findViewById(R.id.topview);
		topView.setBackTitle(R.string.booknoteactivity_1);
		topView.setActivity(activity);
		topView.setRightLayoutVisibility(View.GONE);
		ActivitySkinApplier.applyTopView(activity, topView);
		
		// If getBook gives null, the adapter keeps its empty list and the header leaves its name
		// untouched, showing only the count.
		int bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, -1);
		book = BookDataManager.getInstance().getBook((long)bookId);
		adapter = new NoteAdapter(this, book);
		infoView = new NoteBookInfoView(this);
		
		NetFailShowView netFailView = (NetFailShowView) findViewById(R.id.netFailView);
		LoadingView loadingView = (LoadingView) findViewById(R.id.loading);
		NotRecordView notRecordView = (NotRecordView) findViewById(R.id.notRecordView);
		ListViewBottom bottomView = new ListViewBottom(this);
		ListViewExt listView = (ListViewExt) findViewById(R.id.listview);
		
		// The header is added before setAdapter, and its isSelectable argument is false, so taps
		// on the header are not reported as item clicks.
		listView.addHeaderView(infoView, null, false);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(2);
		ActivitySkinApplier.applyListStyle(listView, 1, null);
		listView.setDivider(DrawableUtil.createDivider(getResources().getColor(
				android.R.color.transparent), getResources()
				.getColor(R.color.booklist_v_color)));
		listView.setVerticalScrollBarEnabled(false);
		listView.setAdapter(adapter);
		// Row actions go through each row's own edit and delete buttons, not item clicks.
		listView.setOnItemClickListener(null);
		
		// The loader needs the header and adapter first, then its views, and only then start.
		noteLoader = new NoteListLoader(infoView, adapter);
		noteLoader.bindViews(loadingView, bottomView, netFailView, notRecordView, listView);
		noteLoader.start();

		restartIfLocaleChanged();
		applySkinChanged();
		
		// The mask view is built after the skin is applied and handed to LoadingOverlay with
		// false; applyNightMode passes it again with true.
		maskView = new View(this);
		maskView.setBackgroundColor(getResources().getColor(R.color._B5000000));
		LoadingOverlay.apply(this, maskView, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadData();
	}

	/**
	 * Public so NoteAdapter and NoteReloadListener can trigger the same refresh after a delete or
	 * an edit.
	 */
	public void reloadData() {
		noteLoader.refresh();
	}
}
