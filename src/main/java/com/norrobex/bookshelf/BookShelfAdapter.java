/*
 * Drives the bookshelf grid: binds BookItem entries to BookshelfItemHolder views, opens a tapped
 * book, or toggles its selection in batch mode. It registers with the ChapterManager singleton for
 * download callbacks and posts ItemRefreshTask to its Handler so icon updates run on the thread
 * that built the adapter. Cover bitmaps arrive through imageLoaded, and covers for the visible
 * children are reloaded whenever scrolling stops. Holders are found by grid child index through
 * getHolderAt, not by list position. Batch selection counting is delegated to a ScrollTracker,
 * which exists only after setBatchCallback has been called.
 */
package com.norrobex.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.jb.chapter.ChapterListener;
import com.jb.chapter.ChapterManager;
import com.jb.reader.layout.ReaderConfig;

import java.util.ArrayList;
import java.util.List;

import jb.activity.mbook.widget.supergridview.SuperGridView;

public class BookShelfAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ImageLoadListener, ChapterListener {
    public BookShelfAdapter(Context context, SuperGridView gridView) {
        super();
        this.context = context;
        this.gridView = gridView;
        coverLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(this.context);
        imageManager = ChapterManager.getInstance();
        // Registration lasts until stopLoading is called, so the singleton keeps a reference to
        // this adapter until then.
        imageManager.addListener(this);
    }

    /**
     * Wraps each non-empty part in its own font tag, with the outer parts sharing one color and
     * the highlight another. For example, ("Read ", "3", null) yields two font elements, and
     * all-empty input yields "".
     */
    final String buildStyledText(String prefix, String highlight, String suffix) {
        String result = "";
        if (prefix != null && !prefix.equals("")) {
            result = "<font color=#8C0D3F73>" + prefix + "</font>";
        }

        if (highlight != null && !highlight.equals("")) {
            result += "<font color=#EE7602>" + highlight + "</font>";
        }

        if (suffix != null && !suffix.equals("")) {
            result += "<font color=#8C0D3F73>" + suffix + "</font>";
        }
        return result;
    }

    /**
     * True when both lists are null, or when they have equal size and each list1 element is
     * non-null and equals its list2 counterpart by BookItem.equals. Any null element in list1
     * makes the lists differ.
     */
    private boolean isSameList(List list1, List list2) {
        boolean ret = false;
        if (list1 == null && list2 == null) {
            ret = true;
        } else if (list1 != null && list2 != null) {
            if (list1.size() == list2.size()) {
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i) == null || !((BookItem)list1.get(i)).equals(list2.get(i))) {
                        return ret;
                    }
                }
                return true;
            }
            else {
                return ret;
            }
        }
        return ret;
    }

    public void refreshItem(int position) {
        BookshelfItemHolder holder = this.getHolderAt(position);
        if (holder != null) {
            holder.loadCover();
        }
    }

    public void setDefaultCover(Drawable drawable) {
        this.defaultCover = drawable;
        notifyDataSetChanged();
    }

    public void setBatchCallback(BatchSelectListener callback) {
        batchController = new ScrollTracker(this, callback);
    }

    /**
     * An equal list still replaces the contents but skips notifyDataSetChanged, avoiding a grid
     * rebind when nothing visible changed.
     */
    public void setBooks(List list) {
        if (isSameList(list, this.books)) {
            this.books.clear();
            this.books.addAll(list);
            return;
        }

        this.books.clear();
        this.books.addAll(list);
        notifyDataSetChanged();
        return;
    }

    /**
     * Leaving batch mode clears every book's selection and resets the tracker count. This needs
     * setBatchCallback to have run first.
     */
    public void setBatchMode(boolean batch) {
        this.inBatchMode = batch;
        if (!batch) {
            List holder = books;
            for (BookItem item : (List<BookItem>) holder){ item.setSelected(false);}

            batchController.reset();
        }

        this.notifyDataSetChanged();
    }

    public boolean isBatchMode() {
        return inBatchMode;
    }

    /**
     * The index is a child index of the currently laid-out grid views. Null comes back when no
     * child exists there.
     */
    public BookshelfItemHolder getHolderAt(int index) {
        SuperGridView gridView = this.gridView;
        ViewGroup child = (ViewGroup)gridView.getChildAt(index);
        BookshelfItemHolder holder = null;
        if (child != null) {
            holder = (BookshelfItemHolder)child.getTag();
        }

        return holder;
    }

    public List getBooks() {
        return this.books;
    }

    /**
     * Does nothing outside batch mode or with an empty shelf. If the tracker reports every item
     * selected, all are deselected; otherwise all are selected and the tracker refreshed.
     */
    public void toggleSelectAll() {
        if (books != null) {
            if (books.size() >= 1) {
                if (!this.isBatchMode()) {
                    return;
                }

                boolean selected = false;
                if (batchController.isUpToDate()) {
                    batchController.reset();
                    selected = false;
                }
                else {
                    batchController.refresh();
                    selected = true;
                }
                List items = books;
                int start = 0;
                for (BookItem item : (List<BookItem>)items) {
                    item.setSelected(selected);
                    // Only holders currently present as grid children at the same index are
                    // updated on screen; the others pick up the flag on their next bind.
                    BookshelfItemHolder holder = getHolderAt(start);
                    if (holder != null) {
                        holder.setSelectState(selected ? 1 : 0);
                    }
                    start++;
                }

            }
        }
    }

    @Override
    public void onBookDownloaded(int bookId) {
        // Download callbacks may come from another thread, so the icon update is posted to the
        // Handler created with this adapter.
        handler.post(new ItemRefreshTask(this, bookId));
    }

    @Override
    public void onDownloadProgress(int bookId, int progress) {
    }

    public void stopLoading() {
        this.imageManager.removeListener(this);
    }

    @Override
    public void onDownloadFailed(int bookId) {
        // A failed download goes through the same refresh, so the downloading icon is hidden
        // either way.
        this.onBookDownloaded(bookId);
    }

    @Override
    public int getCount() {
        int count = 0;
        if (books != null) {
            count = books.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Positions past the end return null instead of throwing.
        if (books != null && books.size() > position) {
            obj = this.books.get(position);
        }

        return obj;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookshelfItemHolder holder = null;
        // A recycled view is assumed to carry its BookshelfItemHolder as tag, which the inflate
        // branch always sets.
        if (convertView != null) {
            holder = ((BookshelfItemHolder)convertView.getTag());
        }
        else {
            convertView = inflater.inflate(R.layout.mb_bookshelf_item, parent, false);
            holder = new BookshelfItemHolder(this, convertView);
            convertView.setTag(holder);
        }

        holder.bind(position);
        // Visibility is reset on every bind, so a recycled view is shown whatever its earlier
        // state.
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String url) {
        int i = 0;
        // A null bitmap is ignored, leaving the current cover in place.
        if (bitmap == null) {
            return;
        }

        i = firstVisible;
        // Scans the visible children for the first holder whose cover path equals the loaded URL.
        // Only that holder gets the bitmap, and the scan stops there.
        while (i < lastVisible) {
            BookshelfItemHolder holder = getHolderAt(i);
            if (holder != null && holder.coverPath.equals(url)) {
                // For local books the name overlay is hidden once a real cover is shown; cloud
                // books keep it.
                if (!holder.item.isCloudBook()) {
                    holder.nameContainer.setVisibility(View.INVISIBLE);
                }

                ImageUtil.setImageBitmap(holder.coverImage, bitmap);

                return;
            }

            i++;
        }

    }

    @Override
    public boolean isRecycle() {
        return this.recycleFlag;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps on views without a holder tag are ignored.
        Object obj = view.getTag();
        if (obj == null) {
            return;
        }
        BookshelfItemHolder holder = (BookshelfItemHolder)obj;
        if (!isBatchMode()) {
            if (holder != null) {
                // With auto-download enabled, the download to SD card is requested before opening,
                // whether or not the open succeeds.
                if (ReaderConfig.autoDownload) {
                    CloudSyncManager.getInstance().downloadToSdcard(context, holder.item.getBookId());
                }
                // If the open fails, a short "book does not exist" toast is shown.
                if (!(CloudSyncManager.getInstance().openBookItem((Activity)context,holder.item))) {
                    String message = this.context.getResources().getString(R.string.this_book_unexist);
                    Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else { if (this.isBatchMode()) {
            if (holder != null) {
                // In batch mode a tap toggles selection and keeps the tracker count in step:
                // retreat on deselect, advance on select.
                if (holder.item.isSelected()) {
                    batchController.retreat();
                    holder.item.setSelected(false);
                    holder.setSelectState(0);
                }
                else {
                    batchController.advance();
                    holder.item.setSelected(true);
                    holder.setSelectState(1);
                }
            }
        }
        }

        return;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the visible count is stored; with firstVisible left at 0, the cover loops walk
        // child indexes 0 up to that count.
        lastVisible = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Uses the AbsListView states: 1 for touch scroll, 2 for fling, 0 for idle.
        this.isScrolling = scrollState == 1?true:false;
        this.isFlinging = scrollState == 2?true:false;
        // Covers are loaded only once scrolling settles, for every visible child holder.
        if (scrollState == 0) {
            // positions here are child indexes of the grid, so counting starts at 0
            for (int i = firstVisible; i < lastVisible; i++) {
                currentHolder = getHolderAt(i);
                if (currentHolder != null) {
                    currentHolder.loadCover();
                }
            }
            this.isScrolling = false;
        }
    }



    public int loadCount = 0;
    Context context = null;

    /**
     * Raw list of BookItem that getView, selection and ItemRefreshTask all index into.
     */
    List books = new ArrayList();

    ImageLoader coverLoader = null;
    LayoutInflater inflater = null;
    ChapterManager imageManager = null;
    /**
     * Bound to the looper of the thread that constructs the adapter, normally the UI thread.
     */
    protected Handler handler = new Handler();
    private boolean recycleFlag;
    /**
     * Bounds for cover reloads and bitmap matching: firstVisible inclusive, lastVisible exclusive.
     */
    int firstVisible, lastVisible;
    BookshelfItemHolder currentHolder;
    private boolean inBatchMode;
    boolean isScrolling;
    public boolean isFlinging;
    Drawable defaultCover;
    /**
     * Counts batch selections. It is created only in setBatchCallback, so batch methods that use
     * it need that call first.
     */
    private ScrollTracker batchController;
    private SuperGridView gridView;
}
