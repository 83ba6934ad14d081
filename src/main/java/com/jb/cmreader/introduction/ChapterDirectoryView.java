/*
 * Shows a book's chapter list inside the introduction pager and connects it to catalog loading,
 * chapter downloads and chapter opening. Catalog loads go through CatalogRegistry with this view
 * as callback, and download progress comes from ChapterDownloadManager; both are handed to
 * UI-thread tasks. The footer, the retry view and the bottom edge trigger new loads. Scroll events
 * record the visible window, which selectChapter uses to decide whether to scroll, and they also
 * drive a pinned volume title. A row click builds a read URL and passes it to the ReadNavigator.
 */
package com.jb.cmreader.introduction;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.bookdir.DividerDrawables;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.event.NetResultListener;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.readpage.ButtonDrawables;
import com.norrobex.util.StringUtils;
import com.norrobex.util.ToastUtil;
import com.norrobex.view.ListViewBottom;
import com.norrobex.view.NetFailShowView;
import com.norrobex.view.TitileRemainListView;
import com.jb.config.ReadConfigProvider;
import com.jb.d.a.catalog.BookCatalog;
import com.jb.d.a.catalog.CatalogCallback;
import com.jb.d.a.catalog.CatalogRegistry;
import com.jb.d.a.catalog.ChapterItem;
import com.jb.d.a.download.ChapterDownloadManager;
import com.jb.d.a.download.DownloadListener;
import com.jb.d.a.download.DownloadStatus;
import com.jb.reader.theme.ThemeInfo;
import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.ui.ActivitySkinApplier;

import java.util.List;

public class ChapterDirectoryView extends LinearLayout implements
		OnClickListener, OnScrollListener, OnItemClickListener, NetResultListener,
		DownloadListener,CatalogCallback{
	BaseActivity activity;
	ChapterListAdapter adapter;
	TitileRemainListView listView = null;
	Button downloadButton;
	/**
	 * Null until setReadNavigator is called. While it is null, onItemClick does nothing and
	 * downloadAll skips its notice.
	 */
	private ReadNavigator readNavigator;
	private Resources resources;
	NetFailShowView netFailView;
	int bookId;
	/**
	 * initViews reads this once to decide whether the download button is shown, so a later
	 * setTheme never changes the button's visibility.
	 */
	private ThemeInfo theme;
	ListViewBottom footerView;
	/**
	 * Starts at -1 together with itemCount, so before the first scroll event isSelectidFinished is
	 * false for every id.
	 */
	private int firstVisibleItem = -1;
	private TextView volumeHeader = null;
	/**
	 * Holds the book name given to the constructor; it serves as the name for download tasks, the
	 * book record and the read URL.
	 */
	private String bookUrl;
	private int itemCount = -1;
	/**
	 * Stays -1 unless setChapterIndex is called; it is the last argument of the read URL.
	 */
	private int chapterIndex = -1;

	public ChapterDirectoryView(BaseActivity activity, AttributeSet attrs,
			ThemeInfo theme, int bookId, String bookName) {
		super(activity, attrs);
		this.activity = activity;
		this.resources = this.activity.getResources();
		this.bookId = bookId;
		this.theme = theme;
		this.bookUrl = bookName;
		this.initViews();
	}
	
	/**
	 * Puts the footer in state 3 before asking the registry for the catalog. reload is true from
	 * the footer and the bottom edge, and false from the first load and the retry view.
	 */
	void requestDirectory(boolean reload) {
		footerView.setState(3);
		 CatalogRegistry.getInstance().loadCatalog(bookId, reload, this);
	}

	/**
	 * True when the row lies in the last reported visible window. For example, with
	 * firstVisibleItem 10 and itemCount 8, rows 10 to 17 count as visible.
	 */
	private boolean isSelectidFinished(int id){
		return id >= this.firstVisibleItem && id < this.firstVisibleItem + this.itemCount;
	}

	
	private void initViews(){
		this.setOrientation(LinearLayout.VERTICAL);
		inflate(getContext(), R.layout.cm_book_dir_layout,
						this);
		footerView = new ListViewBottom(getContext());
		footerView.setRequestListener(this);
		listView = (TitileRemainListView) findViewById(R.id.CMReadBookDirListview);
		downloadButton = (Button)findViewById(R.id.down);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(2);
		listView.setFastScrollEnabled(true);
		listView.setVerticalScrollBarEnabled(false);
		ActivitySkinApplier.setupListView(listView, 1, null);

		listView.setDivider(DividerDrawables.createDivider(
				resources.getColor(android.R.color.transparent),
				resources.getColor(R.color.booklist_v_color)));
		listView.setOnScrollListener(this);
		if (theme != null) {
			// The bottom padding is added only in the case where the download button is shown.
			listView.setPadding(30, 0, 30, (int)ReadConfigProvider.getInstance().dip2px(40));
			downloadButton.setVisibility(View.VISIBLE);
		} else {
			listView.setPadding(30, 0, 30, 0);
			downloadButton.setVisibility(View.GONE);			
		}
		netFailView = (NetFailShowView) findViewById(R.id.netFail);
		netFailView.setRetryListener(new TryAgainListener(this));
		adapter = new ChapterListAdapter(getContext(), listView, R.layout.cm_book_directory_listview_item_layout);
		adapter.setCurrentChapter(this.bookId);
		listView.setAdapter(adapter);
		listView.addFooterView(footerView);
		listView.setTitleLayout(R.layout.cm_book_directory_listview_title);
		volumeHeader = (TextView) listView.getTitleView().findViewById(R.id.volumeName);
		volumeHeader.setBackgroundResource(R.color.book_intro_bg);
		adapter.setTheme(theme);
		listView.setOnItemClickListener(this);
		downloadButton.setOnClickListener(this);
		listView.setOnEdgeListener(new EdgeNotifyListener(this));
		// The catalog load starts during construction, before the activity has set the
		// ReadNavigator.
		requestDirectory(false);
		if (ChapterDownloadManager.getInstance(getContext()).addListener(bookId, this)) {
			if (downloadButton.getVisibility() == View.VISIBLE) {
				downloadButton.setText(R.string.helpactivity_2);
			}
		}
	}
	
	public void refreshTheme() {
		try {
			// The skin colour comes as a hex string without '#'. A parse failure is swallowed, and
			// the adapter keeps its current border colour.
			int color = Color.parseColor("#"+SkinManager.getThemeColorHex(getContext()));
			adapter.setBorderColor(color);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}


	@Override
	public void onError(int progress) {
		activity.runOnUiThread(new LoadFailedTask(this));
	}
	
	/**
	 * Accepts a 1-based chapter number as a numeric String and highlights that number minus one.
	 * For example, "12" selects row 11, and the list scrolls there only if row 11 is outside the
	 * visible window. Any other input is ignored.
	 */
	public void selectChapter(BookReadActivity activity, Object result) {
		if ( result != null && result instanceof String && StringUtils.isNumeric((String)result) ) {
			int selectidItem = Integer.parseInt((String)result) - 1 ;
			this.adapter.setSelectedPosition(selectidItem);
			if ( !this.isSelectidFinished(selectidItem) ) {
				this.listView.post(new ScrollToChapterTask(this, selectidItem));
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies a non-null theme to the adapter, divider, retry view, download button and volume
	 * title; null is ignored and the current look stays.
	 */
	public void setTheme(ThemeInfo theme) {
		this.theme = theme;
		if (this.theme != null) {
			adapter.setTheme(theme);
			listView.setDivider(com.norrobex.bookdir.DividerDrawables.createDivider(resources.getColor(android.R.color.transparent),
					theme.dividerColor));
			netFailView.setBackgroundColor(0);
			netFailView.setMessageColor(theme.textColor);
			downloadButton.setTextColor(this.theme.accentColor);
			downloadButton.setBackgroundDrawable(ButtonDrawables.createBackground(this.theme));
			adapter.notifyDataSetChanged();
			volumeHeader.setTextColor(theme.volumeTextColor);
			volumeHeader.setBackgroundResource(this.theme.titleBackgroundRes);
		}
	}

	public void setReadNavigator(ReadNavigator readNavigator) {
		this.readNavigator = readNavigator;
	}
	
	@Override
	public void onProgress(final DownloadStatus status, int rc, final int cid, int no) {
		// The task receives no before cid, reversing the order of this method's last two
		// parameters, and rc is not passed on.
		activity.runOnUiThread(new DownloadStateTask(this, status, no, cid));
	}

	@Override
	public void onLoaded(final BookCatalog catalog, final boolean diff) {
		activity.runOnUiThread(new CatalogLoadedTask(this, catalog, diff));
	}

	/**
	 * Queues a download of the whole book with this view as listener, then notifies the navigator
	 * if there is one.
	 */
	public void downloadAll() {
		ChapterDownloadManager.getInstance(getContext()).addTask(
				bookId, bookUrl, this);
		if (readNavigator != null) {
			readNavigator.onDownloadAll();
		}
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public void unregisterCallback() {
		// Undoes the addListener call from initViews; the activity calls it from onDestroy.
		ChapterDownloadManager.getInstance(getContext()).removeListener(bookId, this);
	}

	@Override
	public void onClick(View v) {
		if (v == downloadButton) {
			downloadAll();
			ToastUtil.show(activity, R.string.book_chapter_download_started);
		
		} 
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The bounds check drops clicks at positions past the chapter rows, such as the footer.
		if (readNavigator != null
				&& position < adapter.getCount()
				&& position >= 0) {
			// Reuses the stored reading record for this book, or creates one, so the read URL
			// carries its id.
			BookRecord bookRecord = BookDataManager.getInstance().getRecord(bookId );
			long historyId;
			if ( bookRecord != null ) {
				historyId = bookRecord.id;
			} else {
				historyId = 
				BookDataManager.getInstance().addRecord(bookId, bookUrl, AppConfig.getUserId(), 
						16);
			}
			String URL = BookReadActivity.getNetReadUrl(
					-9,
					bookId, historyId,
					bookUrl, (position + 1), 0, chapterIndex);
			adapter.setSelectedPosition(position);
			readNavigator.openChapter(URL);
		}
	}

	@Override
	public void onRequestClick(View v) {
		requestDirectory(true);
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItemLocal,
			int visibleItemCount,int totalItem) {
		// Records the visible window for isSelectidFinished, then updates the pinned volume title
		// from the first visible row and the row after it.
		firstVisibleItem = firstVisibleItemLocal;
		itemCount = visibleItemCount;
		if (adapter != null) {
			List<ChapterItem> datas = adapter.getDatas();
			// Two rows from the first visible one are needed; with fewer, the title is left as it
			// is.
			if (datas != null && firstVisibleItemLocal >= 0
					&& datas.size() > firstVisibleItemLocal + 1) {
				ChapterItem itemOne = datas.get(firstVisibleItemLocal);
				ChapterItem itemTwo = datas.get(firstVisibleItemLocal + 1);
				if (itemOne == null || itemTwo == null) {
					return;
				}

				String sVolumeName = itemOne.volumeName;
				String colVolumeName = itemTwo.volumeName;
				// A first row without a volume name hides the pinned title.
				if (TextUtils.isEmpty(sVolumeName)) {
					volumeHeader.setVisibility(View.GONE);
				} else {
					volumeHeader.setVisibility(View.VISIBLE);
					if (!TextUtils
							.equals(sVolumeName, volumeHeader.getText())) {
						volumeHeader.setText(sVolumeName);
					}
					// the next item starts another volume
					if (!TextUtils.equals(sVolumeName, colVolumeName)) {
						listView.pushTitle();
					} else {
						listView.resetTitle();
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	
}
