/*
 * The constructor builds the detail layout and fills it from whatever BookInfo or RecInfo it was
 * opened with. After that, the page view feeds in replies: setBooks replaces the book when the id
 * matches, setComments rebuilds the same-kind rows, and updateCount sets the comment count.
 * bookName gates the page: while it is empty, the read and shelf buttons stay disabled and a
 * failed load shows the retry page. Shelf and reading-progress state are read from BookDataManager
 * on every refresh, so onLoad picks up changes made on other screens.
 */
package com.norrobex.introduction;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.BookList;
import com.norrobex.protocol.response.ProtocolResponse;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.view.NetFailShowView;

import java.util.List;

/**
 * 书籍详细页: the book's cover and facts (request 4031), its buttons (read, add to shelf,
 * directory), its description, the readers who tipped the author (request 4643) and books of the
 * same kind (request 4015). The page view sends the requests and hands the replies in.
 */
public class BookIntroductionView extends FrameLayout implements View.OnClickListener, ImageLoadListener {
	/** 简介收起时显示的行数 */
	static final int MAX_LINES = 4;
	/** 加入书架的网络书类型 */
	private static final int NET_BOOK_TYPE = 6;

	BaseActivity activity;
	BookIntroductionPageView pageView;
	/**
	 * Copied from the page view; it is the id that setBooks matches and that shelf lookups,
	 * reading and the reward list use.
	 */
	int bookId;
	/** 书籍信息：开始是传入的，4031返回后是服务器的 */
	private BookInfo book;
	private String bookName = "";

	View loadingView;
	TextView introText;
	View moreView;
	View overlay;
	private ImageView overlayCover;
	private View failLayout;
	private TextView errorText;
	private View contentView;
	private ImageView coverView;
	private TextView nameView;
	private TextView authorView;
	private TextView categoryView;
	private TextView stateView;
	private TextView latestView;
	private TextView commentCountView;
	private ViewRefs readButton;
	private ViewRefs shelfButton;
	private ViewRefs dirButton;
	private RewardHonorView rewardView;
	private LinearLayout relatedLayout;
	/**
	 * Whether the description is shown in full; moreView toggles it.
	 */
	private boolean expanded = false;
	/**
	 * Set by resume and returned from isRecycle; no method here clears it again.
	 */
	private boolean released = false;

	public BookIntroductionView(BaseActivity activity, Object info, BookIntroductionPageView pageView) {
		super(activity);
		this.activity = activity;
		this.pageView = pageView;
		this.bookId = pageView.bookId;
		// A BookInfo gives everything showBook needs. A RecInfo gives only the name and leaves
		// book null until 4031 answers. Any other object leaves the name empty.
		if (info instanceof BookInfo) {
			book = (BookInfo) info;
			bookName = book.getBookName();
		} else if (info instanceof RecInfo) {
			bookName = ((RecInfo) info).getBookName();
		}
		LayoutInflater.from(activity).inflate(R.layout.mb_book_introduction_detail, this);
		contentView = findViewById(R.id.intro_scroll);
		((ScrollViewExt) contentView).scrollListener = new NoOpPageListener(this);
		loadingView = findViewById(R.id.intro_loading);
		failLayout = findViewById(R.id.intro_fail);
		errorText = (TextView) findViewById(R.id.intro_error);
		((NetFailShowView) findViewById(R.id.intro_netfail)).setRetryListener(new TryAgainListener(this));
		coverView = (ImageView) findViewById(R.id.intro_cover);
		nameView = (TextView) findViewById(R.id.intro_name);
		authorView = (TextView) findViewById(R.id.intro_author);
		categoryView = (TextView) findViewById(R.id.intro_category);
		stateView = (TextView) findViewById(R.id.intro_state);
		latestView = (TextView) findViewById(R.id.intro_latest);
		commentCountView = (TextView) findViewById(R.id.intro_comment_count);
		introText = (TextView) findViewById(R.id.intro_text);
		introText.setMaxLines(MAX_LINES);
		moreView = findViewById(R.id.intro_more);
		overlay = findViewById(R.id.intro_overlay);
		overlayCover = (ImageView) findViewById(R.id.intro_overlay_cover);
		overlay.setOnTouchListener(new OverlayTouchListener(this));
		readButton = new ViewRefs(this, R.id.intro_btn_read, R.id.intro_btn_read_icon, R.id.intro_btn_read_text);
		shelfButton = new ViewRefs(this, R.id.intro_btn_shelf, R.id.intro_btn_shelf_icon, R.id.intro_btn_shelf_text);
		dirButton = new ViewRefs(this, R.id.intro_btn_dir, R.id.intro_btn_dir_icon, R.id.intro_btn_dir_text);
		rewardView = (RewardHonorView) findViewById(R.id.intro_reward);
		relatedLayout = (LinearLayout) findViewById(R.id.intro_related);

		readButton.container.setOnClickListener(this);
		shelfButton.container.setOnClickListener(this);
		dirButton.container.setOnClickListener(this);
		moreView.setOnClickListener(this);
		coverView.setOnClickListener(this);
		latestView.setOnClickListener(this);
		commentCountView.setOnClickListener(this);

		// Runs with whatever is known now; setBooks calls the same three again once the server's
		// book arrives.
		showBook();
		refreshShelfState();
		refreshButtons();
	}

	/** 显示已知的书籍信息 */
	private void showBook() {
		nameView.setText(bookName);
		// 只有id（还没有书籍信息）时不显示
		if (book == null || bookName.length() == 0) {
			return;
		}
		authorView.setText(getResources().getString(R.string.bookintroductionview_10) + book.getAuthor());
		categoryView.setText(getResources().getString(R.string.intro_category) + book.getCategory());
		// A serial state of 2 picks the finished label and any other value the serial label,
		// followed by the read count.
		stateView.setText(getResources().getString(book.getSerialState() == 2 ? R.string.intro_state_finished
				: R.string.intro_state_serial) + "  " + getResources().getString(R.string.intro_read_count, book.getReadCount()));
		// A missing or empty latest chapter hides the row, which also removes it as a tap target
		// for the directory.
		if (book.getLatestChapter() != null && book.getLatestChapter().length() > 0) {
			latestView.setText(getResources().getString(R.string.intro_latest) + book.getLatestChapter());
			latestView.setVisibility(View.VISIBLE);
		} else {
			latestView.setVisibility(View.GONE);
		}
		showIntroText();
		String url = book.getCover().getUrl();
		// The URL is kept as the tag so that imageLoaded can drop a bitmap that arrives for a
		// cover no longer shown.
		coverView.setTag(url);
		// A cached bitmap is shown at once; otherwise a load starts only for a non-empty URL, with
		// this view receiving the result.
		Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(url);
		if (bitmap != null) {
			coverView.setImageBitmap(bitmap);
		} else if (url != null && url.length() > 0) {
			ImageLoader.getInstance().loadImage(AppConfig.imageCacheDir, url, this);
		}
	}

	/** 简介：收起时最多MAX_LINES行，展开时全文后加“收起” */
	private void showIntroText() {
		// With no book yet, the text is empty when collapsed, or just the collapse label when
		// expanded.
		String detail = book == null ? "" : book.getDetail();
		if (expanded) {
			introText.setMaxLines(Integer.MAX_VALUE);
			introText.setText(detail + "  " + getResources().getString(R.string.bookintroductionview_1));
		} else {
			introText.setMaxLines(MAX_LINES);
			introText.setText(detail);
		}
		// Posted rather than run now, so the checker runs on a later pass of the UI thread, after
		// the new text and line limit have been applied.
		introText.post(new ContentOverflowChecker(this));
	}

	/** 4031的回复：本书的信息 */
	public void setBooks(ProtocolResponse response) {
		if (!(response instanceof BookList) || ((BookList) response).getBooks() == null) {
			return;
		}
		List books = ((BookList) response).getBooks();
		for (int i = 0; i < books.size(); i++) {
			BookInfo info = (BookInfo) books.get(i);
			// Only the entry with this page's id is used; a reply without it leaves the page as it
			// was.
			if (info.getBookId() == bookId) {
				book = info;
				bookName = info.getBookName();
				pageView.setTitle(bookName);
				// A retry from the failure page ends here, so the content comes back into view.
				failLayout.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				showBook();
				refreshShelfState();
				refreshButtons();
			}
		}
	}

	/** 4015的回复：同类书籍，点击打开它的详细页 */
	public void setComments(ProtocolResponse response) {
		if (!(response instanceof BookList) || ((BookList) response).getBooks() == null) {
			return;
		}
		// Cleared first so that a repeated reply replaces the rows instead of adding to them.
		relatedLayout.removeAllViews();
		List books = ((BookList) response).getBooks();
		for (int i = 0; i < books.size(); i++) {
			BookInfo info = (BookInfo) books.get(i);
			// The book itself is left out of its own same-kind list.
			if (info.getBookId() == bookId) {
				continue;
			}
			View row = LayoutInflater.from(activity).inflate(R.layout.mb_book_introduction_related_item, relatedLayout, false);
			((TextView) row.findViewById(R.id.intro_related_name)).setText(info.getBookName());
			((TextView) row.findViewById(R.id.intro_related_author)).setText(info.getAuthor());
			row.setOnClickListener(new RelatedBookClickListener(activity, info));
			relatedLayout.addView(row);
		}
		// The heading shows only if at least one row was added, so a reply holding just this book
		// hides it.
		findViewById(R.id.intro_related_title).setVisibility(relatedLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** 已显示的同类书籍数 */
	public int getCommentCount() {
		return relatedLayout.getChildCount();
	}

	/** 评论数 */
	public void updateCount(int count) {
		commentCountView.setText(getResources().getString(R.string.intro_comment_count, count));
	}

	public void setLoading(boolean loading) {
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public void hideLoading() {
		setLoading(false);
	}

	public void setErrorText(String text) {
		errorText.setText(text);
	}

	/** 载入失败：还没有书籍信息时显示失败页（可重试） */
	public void showFailState() {
		// Once a name is known, from the caller or from 4031, the content stays and the failure
		// page is not shown.
		if (bookName.length() == 0) {
			contentView.setVisibility(View.GONE);
			failLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 只有书籍id（没有书名）时不能阅读和加入书架 */
	public void setButtonMode(boolean idOnly) {
		readButton.container.setEnabled(!idOnly);
		// Even with a name, the shelf button stays off while the book is already on the shelf.
		shelfButton.container.setEnabled(!idOnly && findRecord() == null);
	}

	/** 页面载入（每次回到本页）：书架和按钮状态可能已变 */
	public void onLoad() {
		refreshShelfState();
		refreshButtons();
	}

	/** 切换到详细页 */
	public void onShow() {
		introText.post(new ContentOverflowChecker(this));
	}

	/** 页面销毁时：停止打赏榜的滚动，不再接收封面 */
	public void resume() {
		// Hides the enlarged cover and stops the reward list's timers; after this, isRecycle
		// returns true.
		overlay.setVisibility(View.GONE);
		rewardView.stopTimers();
		released = true;
	}

	/** 打赏榜随页面显示重新载入 */
	public void updateExtraViews() {
		rewardView.loadRewardList(bookId);
	}

	/** 目录已更新 */
	public void onDirUpdated() {
		refreshButtons();
	}

	private BookRecord findRecord() {
		return BookDataManager.getInstance().findByBookId(bookId);
	}

	public void refreshShelfState() {
		// Example: with a record, the label reads as on shelf and the button is off. With no
		// record and a known name, it offers adding and is on.
		boolean onShelf = findRecord() != null;
		shelfButton.label.setText(onShelf ? R.string.intro_on_shelf : R.string.intro_add_shelf);
		shelfButton.container.setEnabled(!onShelf && bookName.length() > 0);
	}

	/** 书架上有阅读进度时是“继续阅读” */
	public void refreshButtons() {
		BookRecord record = findRecord();
		// Example: a record at chapter 1, offset 0 still shows the plain read label, while chapter
		// 1, offset 120 or chapter 3 shows continue.
		boolean reading = record != null && (record.chapter > 1 || record.offset > 0);
		readButton.label.setText(reading ? R.string.intro_read_continue : R.string.intro_read);
		readButton.container.setEnabled(bookName.length() > 0);
	}

	@Override
	public void onClick(View v) {
		if (v == readButton.container) {
			// Opens the reader on a network URL built from the id and name, whether or not the
			// book is on the shelf.
			String url = BookReadActivity.getNetReadUrl(4009, bookId, 0, bookName, 1, 0, 0);
			BookReadActivity.open(activity, url);
		} else if (v == shelfButton.container) {
			// Adds the book only when it is not already there, with an empty author while book is
			// null; the refresh that follows then disables the button.
			if (findRecord() == null) {
				BookDataManager.getInstance().addNetBook(bookId, bookName, book == null ? "" : book.getAuthor(), NET_BOOK_TYPE);
			}
			refreshShelfState();
		} else if (v == dirButton.container || v == latestView) {
			// The directory button and the latest-chapter row both switch the page view to the
			// directory page.
			pageView.onclick(BookIntroductionActivity.PAGENUM_DIR, v);
		} else if (v == commentCountView) {
			pageView.onclick(BookIntroductionActivity.PAGENUM_COMMENT, v);
		} else if (v == moreView) {
			// Each tap flips between the collapsed and the full description.
			expanded = !expanded;
			showIntroText();
		} else if (v == coverView) {
			// Shows whatever drawable the cover holds at the moment of the tap.
			overlayCover.setImageDrawable(coverView.getDrawable());
			overlay.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// Ignores null bitmaps and any URL other than the one tagged on the cover.
		if (bitmap != null && url != null && url.equals(coverView.getTag())) {
			coverView.setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean isRecycle() {
		return released;
	}
}
