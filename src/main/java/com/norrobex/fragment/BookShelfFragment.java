/*
 * The constructor builds the bookshelf page and wires it together: a channel-specific side menu,
 * the header, the banner, the grid with its adapter, and the cloud sync callback. Books come from
 * CloudSyncManager through onRefresh into the adapter. Sync status can arrive on any thread
 * through onStatus and is posted to the UI thread through SyncStatusTask. The adapter owns batch
 * mode, and setEditMode mirrors it in the header, the batch bar and the delete button. destroy
 * stops cover loading and clears this fragment from the singleton's callback.
 */
package com.norrobex.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.account.AccountManager;
import com.norrobex.bookshelf.BatchSelectListener;
import com.norrobex.bookshelf.BookItem;
import com.norrobex.bookshelf.BookShelfAdapter;
import com.norrobex.bookshelf.BookShelfTopListener;
import com.norrobex.bookshelf.BookShelfTopView;
import com.norrobex.bookshelf.BookshelfBannerView;
import com.norrobex.bookshelf.CloudSyncManager;
import com.norrobex.bookshelf.SyncCallback;
import com.norrobex.slidemenu.BaseBookShelfSlideMenuView;
import com.norrobex.slidemenu.BookShelfSlideMenuForGo;
import com.norrobex.slidemenu.BookShelfSlideMenuView;
import com.norrobex.util.ToastUtil;
import com.evrotia.core.panel.ThemeConfig;

import java.util.Iterator;

import jb.activity.mbook.business.setting.skin.SkinManager;
import jb.activity.mbook.util.NightModeHelper;
import jb.activity.mbook.widget.supergridview.SuperGridView;

/**
 * 书架页面: the shelf's header, banner and book grid, with the side menu under them. A tap opens a
 * book; batch mode (the banner menu's 批量管理, or a long press) selects books to delete.
 */
public class BookShelfFragment extends BaseFragment implements BookShelfTopListener, BatchSelectListener, SyncCallback,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

	/** A book opened from the shelf is being read: coming back shows no ad. */
	boolean loaded;
	/** The page view; it is also the side menu's panel. */
	BookShelfView shelfView;
	private BookFragmentActivity activity;
	private BookShelfTopView topView;
	private BookshelfBannerView bannerView;
	private BaseBookShelfSlideMenuView menuView;
	private BookShelfAdapter adapter;
	private SuperGridView gridView;
	private View batchBar;
	private TextView deleteButton;
	/**
	 * Set by showSyncStatus between status 0 and status 1, and read through isLoading.
	 */
	private boolean syncing;
	/**
	 * True only while the grid is in touch-scroll state.
	 */
	private boolean dragging;
	/**
	 * The side menu's own new flag. It is combined with the unread message count for the header
	 * badge.
	 */
	private boolean menuHasNew;

	/**
	 * Inflates and wires all views and registers as CloudSyncManager's callback. It then requests
	 * the shelf and the menu data before returning, so it must run on the UI thread.
	 */
	public BookShelfFragment(BookFragmentActivity activity) {
		super(activity);
		this.activity = activity;
		shelfView = (BookShelfView) View.inflate(activity, R.layout.mb_book_shelf_fragment, null);
		rootView = shelfView;
		// The "go" channel gets its own side menu class. Both menus take a fresh
		// com.evrotia.core.theme.ThemeConfig, not the panel ThemeConfig imported here.
		if ("go".equals(AppConfig.getChannel())) {
			menuView = new BookShelfSlideMenuForGo(activity, null, new com.evrotia.core.theme.ThemeConfig());
		} else {
			menuView = new BookShelfSlideMenuView(activity, null, new com.evrotia.core.theme.ThemeConfig());
		}
		((ViewGroup) shelfView.findViewById(R.id.shelf_slidemenu)).addView(menuView);
		topView = (BookShelfTopView) shelfView.findViewById(R.id.topview);
		topView.setListener(this);
		topView.bindFragment(this);
		bannerView = new BookshelfBannerView(activity, null, this);
		((ViewGroup) shelfView.findViewById(R.id.shelf_banner)).addView(bannerView);
		gridView = (SuperGridView) shelfView.findViewById(R.id.shelf_grid);
		adapter = new BookShelfAdapter(activity, gridView);
		adapter.setBatchCallback(this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		gridView.setOnScrollListener(this);
		// The grid gives way to this empty view whenever the adapter holds no books.
		gridView.setEmptyView(shelfView.findViewById(R.id.shelf_empty));
		batchBar = shelfView.findViewById(R.id.shelf_batch_bar);
		deleteButton = (TextView) shelfView.findViewById(R.id.shelf_delete);
		deleteButton.setOnClickListener(this);
		CloudSyncManager.getInstance().setCallback(this);
		refresh();
		menuView.refreshMenuData();
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Returns the shelf view itself, which implements the panel ThemeConfig.
	 */
	public ThemeConfig getPanel() {
		return shelfView;
	}

	/** The panel is sliding. */
	public boolean isBusy() {
		// True for SLIDE_TIME ms after any slide starts, whether opening or closing.
		return shelfView.isSliding();
	}

	/** The grid is being moved by a finger. */
	public boolean isDragging() {
		return dragging;
	}

	/** The cloud shelf is syncing. */
	public boolean isLoading() {
		return syncing;
	}

	public int getShelfCount() {
		return adapter.getCount();
	}

	/** Rebuilds the shelf from the kept books. */
	public void refresh() {
		// Clearing loaded means the next return to the shelf does not count as coming back from a
		// book.
		loaded = false;
		CloudSyncManager.getInstance().refreshShelf(true);
	}

	@Override
	public void onShow() {
		// books added meanwhile (import, the store) show when the shelf comes back
		CloudSyncManager.getInstance().refreshShelf(true);
		// Undoes the deactivate the main screen applies on Back, so the panel takes swipes and
		// keys again.
		shelfView.activate();
		bannerView.loadBanner();
		menuView.onResume();
		menuView.refreshNoteCount();
	}

	public void applySkin() {
		topView.setBackgrounds(activity.getResources().getDrawable(R.drawable.mb_slidemenu_point),
				SkinManager.getTopBackground(activity));
		shelfView.findViewById(R.id.shelf_content).setBackgroundDrawable(SkinManager.getBackground(activity));
		menuView.applyHeadDrawable(activity.getResources().getDrawable(R.drawable.mb_slidemenu_point));
		adapter.setDefaultCover(activity.getResources().getDrawable(R.drawable.mb_default_norrobex_cover));
	}

	public void destroy() {
		// Stops the adapter's cover loading. Clearing the callback keeps CloudSyncManager from
		// calling into a fragment that has gone away.
		adapter.stopLoading();
		CloudSyncManager.getInstance().setCallback(null);
	}

	/** Back closes the menu, or leaves batch mode; Menu opens and closes the side menu. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The open menu is closed before batch mode is left, so a Back with both needs two
		// presses. Any other Back returns false so the activity handles it. Menu is always
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shelfView.isOpen()) {
				shelfView.close();
				return true;
			}
			if (adapter.isBatchMode()) {
				setEditMode(false);
				return true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			onSlideMenuClick();
			return true;
		}
		return false;
	}

	/** Batch mode: the header shows the batch bar, the grid selects, the delete bar shows. */
	public void setEditMode(boolean edit) {
		// Asking for the current mode does nothing, so a long press in batch mode keeps the
		// current selection count.
		if (edit == adapter.isBatchMode()) {
			return;
		}
		adapter.setBatchMode(edit);
		if (edit) {
			topView.enterBatchMode();
			batchBar.setVisibility(View.VISIBLE);
			// Batch mode starts with nothing counted, so the delete button shows 0 and stays
			// disabled.
			onEmpty();
		} else {
			topView.exitBatchMode();
			batchBar.setVisibility(View.GONE);
		}
	}

	/** Deletes the selected books and shows the shelf again. */
	void deleteSelected() {
		// Each selected book is deleted from BookDataManager by series id. The adapter's list is
		// only read here, and refresh afterwards rebuilds it.
		Iterator iterator = adapter.getBooks().iterator();
		while (iterator.hasNext()) {
			BookItem item = (BookItem) iterator.next();
			if (item.isSelected()) {
				com.norrobex.database.BookDataManager.getInstance().deleteBook(item.getSeriesId());
			}
		}
		// Leaving batch mode before the refresh means the rebuilt shelf appears in normal mode.
		setEditMode(false);
		refresh();
	}

	// the receiver's calls (BookFragmentReceiver)

	/** The unread messages changed: the header's badge shows them. */
	public void updateMsgCount() {
		// The badge shows when either source has something. For example, no unread messages but
		// menuHasNew true still shows it.
		topView.setNewMsgVisible(menuHasNew || AppConfig.getMessageCount() > 0);
	}

	/** The side menu has (or no longer has) something new. */
	public void setHasNew(boolean isNew) {
		menuHasNew = isNew;
		updateMsgCount();
	}

	public void setHasNewVersion(boolean isNew) {
		menuView.setPointVisible(isNew);
	}

	/** The user changed: the menu's header loads the user again. */
	public void refreshUserInfo() {
		AccountManager.getInstance().refreshInfo(false, NightModeHelper.getUserId(activity));
	}

	/** The menu's entries are drawn again (their points), and the menu tells what is new. */
	public void refreshMenu() {
		menuView.notifyDataChanged();
	}

	public void onClick(View view) {
		if (view == deleteButton) {
			// Deleting always goes through a confirmation. DeleteConfirm calls deleteSelected only
			// on confirm.
			new DeleteConfirm(this).show(activity);
		}
	}

	/** The adapter opens the book (or selects it in batch mode). */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// True only for a tap that opens a book. A tap that selects a book in batch mode sets it
		// false.
		loaded = !adapter.isBatchMode();
		adapter.onItemClick(parent, view, position, id);
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		setEditMode(true);
		// false does not consume the long press, so the grid's default handling of it goes on.
		return false;
	}

	/** The adapter loads the covers once the grid stands still. */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger-driven scroll counts. A fling after release leaves dragging false.
		dragging = scrollState == SCROLL_STATE_TOUCH_SCROLL;
		adapter.onScrollStateChanged(view, scrollState);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		adapter.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	public void onSlideMenuClick() {
		if (shelfView.isOpen()) {
			shelfView.close();
		} else {
			shelfView.open();
		}
	}

	public void onGoToBcClick() {
		activity.toBC();
	}

	public void onBatchBackClick() {
		setEditMode(false);
	}

	public void onBatchSelectAllClick() {
		adapter.toggleSelectAll();
	}

	public void onFull() {
		// The delete count becomes the number of books on the shelf. For example, 7 books show 7
		// and enable the button.
		onCountChanged(adapter.getCount());
	}

	public void onEmpty() {
		onCountChanged(0);
	}

	public void onCountChanged(int count) {
		deleteButton.setText(activity.getString(R.string.shelf_delete_count, count));
		// A zero count, as onEmpty sends, disables deleting.
		deleteButton.setEnabled(count > 0);
	}

	/** CloudSyncManager: 0 a sync starts, 1 it ended (the shelf shows what it brought), 2 a tip. */
	public void onStatus(int status, String text) {
		// The status may come from a sync thread, so it is posted rather than touching views here.
		activity.runOnUiThread(new SyncStatusTask(this, status, text));
	}

	public void onRefresh() {
		adapter.setBooks(CloudSyncManager.getInstance().getShelfBooks());
	}

	/** On the UI thread. */
	void showSyncStatus(int status, String text) {
		// Status 1 refreshes so the synced books appear. Status 2, or any other value, only shows
		// a toast, and only when the text is non-empty.
		if (status == 0) {
			syncing = true;
			topView.setSyncState(View.VISIBLE);
		} else if (status == 1) {
			syncing = false;
			topView.setSyncState(View.GONE);
			refresh();
		} else if (text != null && text.length() > 0) {
			ToastUtil.show(activity, text);
		}
	}
}
