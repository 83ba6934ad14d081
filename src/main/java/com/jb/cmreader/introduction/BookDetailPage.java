/*
 * Builds the detail page from cm_book_detail_page. The constructor shows what the caller passed,
 * either a full BookInfo or just a RecInfo's name, and then sets the buttons. The activity feeds
 * replies in through setBooks, setRelated, setChargeDesc and showFailure. Button states follow two
 * things: whether BookDataManager holds a shelf record for bookId, and whether a book name is
 * known. ScrollViewExt reports scrolling through onPageHide and onPageShow, and ImageLoader
 * delivers the cover to imageLoaded, which matches it by the cover view's tag.
 */
package com.jb.cmreader.introduction;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.database.BookDataManager;
import com.norrobex.database.BookRecord;
import com.norrobex.introduction.PageStateListener;
import com.norrobex.introduction.ScrollViewExt;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.protocol.response.BookList;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

import java.util.List;

/**
 * 咪咕书籍详细页: the book's cover and facts (request 4031), its charge description (the SDK's
 * content information), the buttons read, add to shelf and download all, and books of the same
 * kind (request 4015). scrollCount and clickCount are the statistics the activity reports.
 */
public class BookDetailPage extends FrameLayout implements View.OnClickListener, PageStateListener,
		ImageLoadListener {
	/** 咪咕书在书架上的类型 */
	private static final int CM_BOOK_TYPE = 9;

	/**
	 * Counts finished scrolls: one for each onPageShow that follows an onPageHide.
	 */
	int scrollCount = 0;
	/**
	 * Counts taps on the read, shelf and download buttons, each counted before it is handled.
	 */
	int clickCount = 0;

	private CMReadBookIntroductionActivity activity;
	private int bookId;
	/**
	 * Null until a BookInfo is passed in or a 4031 reply matches bookId.
	 */
	private BookInfo book;
	/**
	 * Stays empty while no name is known. refresh then disables all three buttons.
	 */
	private String bookName = "";

	private View loadingView;
	private TextView failText;
	private ImageView coverView;
	private TextView nameView;
	private TextView authorView;
	private TextView categoryView;
	private TextView chargeView;
	private TextView introText;
	private Button readButton;
	private Button shelfButton;
	private Button downloadButton;
	private View relatedTitle;
	private LinearLayout relatedLayout;
	private boolean scrolling = false;
	/**
	 * Set by release. isRecycle hands it to the image loader.
	 */
	private boolean released = false;

	public BookDetailPage(CMReadBookIntroductionActivity activity, int bookId, Object bookInfo) {
		super(activity);
		this.activity = activity;
		this.bookId = bookId;
		// A BookInfo fills the whole page. A RecInfo gives only the name. Anything else, null
		// included, leaves the page empty until 4031 replies.
		if (bookInfo instanceof BookInfo) {
			book = (BookInfo) bookInfo;
			bookName = book.getBookName();
		} else if (bookInfo instanceof RecInfo) {
			bookName = ((RecInfo) bookInfo).getBookName();
		}
		LayoutInflater.from(activity).inflate(R.layout.cm_book_detail_page, this);
		((ScrollViewExt) findViewById(R.id.cm_detail_scroll)).scrollListener = this;
		loadingView = findViewById(R.id.cm_detail_loading);
		failText = (TextView) findViewById(R.id.cm_detail_fail);
		coverView = (ImageView) findViewById(R.id.cm_detail_cover);
		nameView = (TextView) findViewById(R.id.cm_detail_name);
		authorView = (TextView) findViewById(R.id.cm_detail_author);
		categoryView = (TextView) findViewById(R.id.cm_detail_category);
		chargeView = (TextView) findViewById(R.id.cm_detail_charge);
		introText = (TextView) findViewById(R.id.cm_detail_intro);
		readButton = (Button) findViewById(R.id.cm_detail_read);
		shelfButton = (Button) findViewById(R.id.cm_detail_shelf);
		downloadButton = (Button) findViewById(R.id.cm_detail_download);
		relatedTitle = findViewById(R.id.cm_detail_related_title);
		relatedLayout = (LinearLayout) findViewById(R.id.cm_detail_related);
		readButton.setOnClickListener(this);
		shelfButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		showBook();
		refresh();
	}

	private void showBook() {
		nameView.setText(bookName);
		// With only a name known, the other facts stay as the layout left them.
		if (book == null) {
			return;
		}
		authorView.setText(getResources().getString(R.string.bookintroductionview_10) + book.getAuthor());
		// Tags from the activity win when it has any. Otherwise the book's own tags are used, and
		// the category only when those are empty too. Example: activity tags empty, book tags
		// {"a","b"}: shows "a b".
		String[] tags = activity.tags != null && activity.tags.length > 0 ? activity.tags : book.getTags();
		categoryView.setText(tags.length > 0 ? android.text.TextUtils.join(" ", tags) : book.getCategory());
		introText.setText(book.getDetail());
		String url = book.getCover().getUrl();
		// The tag records which cover this view wants, so imageLoaded can drop a late image for
		// some other URL.
		coverView.setTag(url);
		// A cached bitmap is shown at once. Otherwise a load starts, but only for a non-empty URL.
		Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(url);
		if (bitmap != null) {
			coverView.setImageBitmap(bitmap);
		} else if (url != null && url.length() > 0) {
			ImageLoader.getInstance().loadImage(AppConfig.imageCacheDir, url, this);
		}
	}

	public void setLoading(boolean loading) {
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	/** 4031的回复：本书的信息 */
	void setBooks(BookList list) {
		List books = list.getBooks();
		for (int i = 0; books != null && i < books.size(); i++) {
			BookInfo info = (BookInfo) books.get(i);
			// Only the entry whose id equals bookId is used, so a reply without it changes
			// nothing.
			if (info.getBookId() == bookId) {
				book = info;
				bookName = info.getBookName();
				activity.topView.setBackTitle(bookName);
				// Real info has arrived, so any earlier failure text is hidden.
				failText.setVisibility(View.GONE);
				showBook();
				// Re-evaluates the buttons, because the name may have been empty until now.
				refresh();
			}
		}
	}

	/** 4015的回复：同类书籍 */
	void setRelated(BookList list) {
		// Drops rows from an earlier reply so that a repeated reply does not stack them.
		relatedLayout.removeAllViews();
		List books = list.getBooks();
		for (int i = 0; books != null && i < books.size(); i++) {
			BookInfo info = (BookInfo) books.get(i);
			View row = LayoutInflater.from(activity).inflate(R.layout.cm_book_detail_related_item, relatedLayout, false);
			((TextView) row.findViewById(R.id.cm_related_name)).setText(info.getBookName());
			((TextView) row.findViewById(R.id.cm_related_author)).setText(info.getAuthor());
			row.setOnClickListener(new RelatedBookListener(activity, info));
			relatedLayout.addView(row);
		}
		// The section title shows only when at least one row was added.
		relatedTitle.setVisibility(relatedLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
	}

	/** 计费说明，没有时不显示 */
	void setChargeDesc(String desc) {
		chargeView.setText(desc);
		// The text is set even when it is empty, and the view is then hidden.
		chargeView.setVisibility(desc == null || desc.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/** 取不到书籍内容信息：还没有书籍信息时说明 */
	void showFailure() {
		setLoading(false);
		// Once book info is on screen, the failure only ends the loading spinner.
		if (book == null) {
			failText.setVisibility(View.VISIBLE);
		}
	}

	private BookRecord findRecord() {
		return BookDataManager.getInstance().getRecord(bookId);
	}

	/** 回到本页时：书架状态可能已变 */
	public void refresh() {
		// The book counts as on the shelf exactly when BookDataManager has a record for bookId.
		boolean onShelf = findRecord() != null;
		shelfButton.setText(onShelf ? R.string.intro_on_shelf : R.string.intro_add_shelf);
		// Example: name known and no record gives an enabled "add" button. Once a record exists
		// the button shows "on shelf" and is disabled.
		shelfButton.setEnabled(!onShelf && bookName.length() > 0);
		readButton.setEnabled(bookName.length() > 0);
		downloadButton.setEnabled(bookName.length() > 0);
	}

	/** 页面销毁：不再接收封面 */
	public void release() {
		released = true;
	}

	@Override
	public void onClick(View v) {
		clickCount++;
		if (v == readButton) {
			// Opens the reader on a read URL built from bookId and bookName.
			BookReadActivity.open(activity, BookReadActivity.getNetReadUrl(-9, bookId, 0, bookName, 1, 0, 0));
		} else if (v == shelfButton) {
			// Checks again at tap time so that no second record is added for the same book.
			if (findRecord() == null) {
				// Adds the record with the current user's id and type CM_BOOK_TYPE.
				BookDataManager.getInstance().addRecord(bookId, bookName, AppConfig.getUserId(), CM_BOOK_TYPE);
			}
			// Switches the button to its "on shelf" state right away.
			refresh();
		} else if (v == downloadButton) {
			// The whole-book download is handled by the activity.
			activity.downLoadChapter();
		}
	}

	/** 滚动中 */
	@Override
	public void onPageHide() {
		scrolling = true;
	}

	/** 滚动停止：记一次滚动 */
	@Override
	public void onPageShow() {
		// Counts only when a hide came before. Example: hide, hide, show gives one. A show with no
		// scroll before it gives none.
		if (scrolling) {
			scrolling = false;
			scrollCount++;
		}
	}

	@Override
	public void scrollNext() {
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		// Ignores null images and images for any URL other than the one tagged on the cover view.
		if (bitmap != null && url != null && url.equals(coverView.getTag())) {
			coverView.setImageBitmap(bitmap);
		}
	}

	@Override
	public boolean isRecycle() {
		return released;
	}
}
