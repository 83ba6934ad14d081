/*
 * Fills one bookshelf grid cell from the BookItem at an adapter position and manages its cover
 * image. bind sets the name, progress text, file-type label, downloading icon and batch-selection
 * overlay, then bindCover picks coverPath and shows a cached thumbnail or a placeholder. With no
 * cached thumbnail, coverLoadPending stays true. loadCover, called then or later once the adapter
 * is neither scrolling nor flinging, loads the cover at most once per bind through the adapter's
 * coverLoader, with the adapter as the callback.
 */
package com.norrobex.bookshelf;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.StringUtil;
import com.norrobex.util.StringUtils;
import com.jb.epub.Book;

/**
 * 書櫃
 */
class BookshelfItemHolder {
    /**
     * Source of the book list, default cover, cover loader, image manager and scroll flags this
     * holder reads.
     */
    final BookShelfAdapter adapter;
    /**
     * The book from the last bind that found a non-null entry; the other methods read it and
     * expect it to be set.
     */
    BookItem item;

    ImageView coverImage;

    RelativeLayout nameContainer; // 封面上方的顯示書本名稱的文字框
    private TextView smallName;
    private TextView fileTypeLabel;
    private TextView bookName;
    private TextView authorName;
    private ImageView defaultCover;
    private View newBadge;
    private TextView progressText;
    ImageView downloadingIcon;
    private View editMask;
    private View newChapterBadge;

    // 書圖片
    String coverPath;
    /**
     * Set by bindCover and loadCover from the cover loader's caches; null when nothing was cached.
     */
    Bitmap coverBitmap;

    /**
     * True while a cover still has to be loaded for the current binding; loadCover clears it
     * before doing any work.
     */
    boolean coverLoadPending;

    BookshelfItemHolder(BookShelfAdapter adapter, View view) {
        this.adapter = adapter;
        coverLoadPending = true;
        coverPath = null;
        coverBitmap = null;

        coverImage = (ImageView) view.findViewById(R.id.bsBookCover);
        defaultCover = (ImageView) view.findViewById(R.id.bsDefaultCover);
        newBadge = view.findViewById(R.id.iv_new);
        nameContainer = (RelativeLayout) view.findViewById(R.id.bsLCName);
        smallName = (TextView) view.findViewById(R.id.bsLCName_small);
        fileTypeLabel = (TextView) view.findViewById(R.id.bsLCName_filetype);
        bookName = (TextView) view.findViewById(R.id.bsBookName);
        authorName = (TextView) view.findViewById(R.id.bsBookAuthor);
        progressText = (TextView) view.findViewById(R.id.bsProgress);
        downloadingIcon = (ImageView) view.findViewById(R.id.downLoading);
        editMask = view.findViewById(R.id.iv_edit);
        newChapterBadge = view.findViewById(R.id.iv_hasnewchapter);
    }

    private void updateProgressText() {
        if (item.isChapterBook()) {
            // Chapter books show fileSize minus offset between two resource strings, e.g. size 120
            // and offset 100 show 20. The new-chapter badge appears only when the book has an
            // update and that value is below 40, and then the new badge is hidden. Unread chapter
            // books show bookshelfadapter_3. Read ones whose size is zero or not above the offset
            // show 0.
            int offset = item.getOffset();
            int fileSize = item.getFileSize();
            if (fileSize != 0 && fileSize > offset && item.isRead()) {
                int percent = fileSize - offset;
                progressText.setText(Html.fromHtml(adapter.buildStyledText(progressText
                        .getResources().getString(R.string.bookshelfadapter_1),
                        "" + percent,
                        progressText.getResources().getString(
                                R.string.bookshelfadapter_2))));

                if (item.hasUpdate() && percent < 40) {
                    newChapterBadge.setVisibility(View.VISIBLE);
                    newBadge.setVisibility(View.GONE);
                } else {
                    newChapterBadge.setVisibility(View.GONE);
                }
            } else if (!item.isRead()) {
                progressText.setText(R.string.bookshelfadapter_3);
                newChapterBadge.setVisibility(View.GONE);
            } else {
                progressText.setText(Html.fromHtml(adapter.buildStyledText(progressText
                        .getResources().getString(R.string.bookshelfadapter_1),
                        "0",
                        progressText.getResources().getString(
                                R.string.bookshelfadapter_2))));
                newChapterBadge.setVisibility(View.GONE);
            }
            progressText.setVisibility(View.VISIBLE);
        } else if (item.isWholeBook()) {
            // Whole books show the text only while unread; read ones hide it.
            if (!item.isRead()) {
                progressText.setText(R.string.bookshelfadapter_3);
                progressText.setVisibility(View.VISIBLE);
            } else {
                progressText.setVisibility(View.GONE);
            }
            newChapterBadge.setVisibility(View.GONE);
        } else if (item.isOtherOnlineBook()) {
            progressText.setVisibility(View.GONE);
            newChapterBadge.setVisibility(View.GONE);
        } else {
            // Local files show bookshelfadapter_3 until read, then the read share as 100 minus the
            // unread percent, e.g. 35 unread gives "65%".
            if (!item.isRead()) {
                progressText.setText(R.string.bookshelfadapter_3);
            } else {
                progressText.setText(Html.fromHtml(adapter.buildStyledText(progressText
                        .getResources().getString(R.string.bookshelfadapter_1),
                        (100 - item.getUnreadPercent()) + "%", "")));
            }
            progressText.setVisibility(View.VISIBLE);
            newChapterBadge.setVisibility(View.GONE);
        }
    }

    final void bind(int index) {
        // Set before the null check, so a null entry leaves the rest of the cell and item as the
        // previous bind left them.
        defaultCover.setImageDrawable(adapter.defaultCover);
        if (adapter.books.get(index) == null) {
            return;
        }
        item = (BookItem) adapter.books.get(index);

        if (item.getName() != null) {
            bookName.setText(item.getName());
        }
        updateProgressText();
        // Only local files get a file-type label; the author line is hidden in all four branches.
        if (item.isChapterBook()) {
            fileTypeLabel.setVisibility(View.GONE);
            authorName.setVisibility(View.GONE);
        } else if (item.isWholeBook()) {
            fileTypeLabel.setVisibility(View.GONE);
            authorName.setVisibility(View.GONE);
        } else if (item.isOtherOnlineBook()) {
            fileTypeLabel.setVisibility(View.GONE);
            authorName.setVisibility(View.GONE);
        } else {
            setFileTypeLabel();
            authorName.setVisibility(View.GONE);
        }
        if (adapter.imageManager.isDownloading(item.getDownloadId())) {
            downloadingIcon.setVisibility(View.VISIBLE);
        } else {
            downloadingIcon.setVisibility(View.GONE);
        }

        // Runs after updateProgressText, so in batch mode the overlay hides both badges the
        // progress step may have shown.
        if (!adapter.isBatchMode()) {
            setSelectState(-1); // 隐藏　编辑图标
        } else if (item.isSelected()) {
            setSelectState(1); // 设置　编辑状态　为选中
        } else {
            setSelectState(0);
        }
        bindCover(index);
    }

    final void loadCover() {
        // The flag is cleared first, so repeated calls after one bind load the cover only once; an
        // empty coverPath then ends the call with nothing loaded.
        if (coverLoadPending) {
            coverLoadPending = false;
        } else {
            return;
        }
        if (coverPath == null || coverPath.length() <= 0) {
            return;
        }

        if (item.isChapterBook() || item.isWholeBook() || item.isOtherOnlineBook()) { // 先读缓存，没有再加载
            // Online books try the loader's caches first, the full cover or the thumbnail
            // depending on useFullCover, and fall back to an asynchronous load into
            // AppConfig.coverCacheDir.
            if (item.useFullCover()) {
                coverBitmap = adapter.coverLoader.getCachedCover(coverPath);
            } else {
                coverBitmap = adapter.coverLoader.getCachedThumbnail(coverPath);
            }

            if (coverBitmap != null) {
                coverImage.setImageBitmap(coverBitmap);
            } else {
                // The tag records which path this reused view last asked for before the load is
                // handed off.
                coverImage.setTag(coverPath);
                adapter.coverLoader.loadCover(AppConfig.coverCacheDir, coverPath, adapter);
            }
        } else {
            // Local files go to loadFileCover with the file path, which is also the coverPath
            // bindCover chose for them.
            coverImage.setTag(coverPath);
            adapter.coverLoader.loadFileCover(AppConfig.coverCacheDir, item.getPath(), adapter);
        }
    }

    /**
     * A cached thumbnail is shown at once and cancels the pending load. Otherwise a placeholder is
     * shown and the load starts now, unless the grid is scrolling; then it stays pending for
     * a later loadCover call.
     */
    private void bindCover(int index) {
        // Hidden first; only showPlaceholderCover shows it again, so online books never show the
        // name box.
        nameContainer.setVisibility(View.GONE);

        if (item.isChapterBook() || item.isWholeBook() || item.isOtherOnlineBook()) {
            // Online books use a cover path derived from their book key, local files their own
            // path.
            coverPath = StringUtils.getCoverPath(item.getBookKey());
        } else {
            coverPath = item.getPath();
        }

        // 如果缓存有封面,显示
        coverBitmap = adapter.coverLoader.getCachedThumbnail(coverPath);
        if (coverBitmap != null) {
            coverImage.setImageBitmap(coverBitmap);
            coverLoadPending = false;
        } else { // 显示默认封面
            if (item.isChapterBook() || item.isWholeBook() || item.isOtherOnlineBook()) {
                coverImage.setImageDrawable(adapter.defaultCover);
            } else {
                showPlaceholderCover();
            }

            coverLoadPending = true;
            // While the grid scrolls or flings, the load is deferred and the pending flag stays
            // set.
            if (!(adapter.isScrolling || adapter.isFlinging)) {
                loadCover();
            }
        }
    }

    private void showPlaceholderCover() {
        // 按书名长度选底色
        int ss = item.getName().length() % 4;
        if (ss == 1) {
            coverImage.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookshelf_item_color1));
        } else if (ss == 2) {
            coverImage.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookshelf_item_color2));
        } else if (ss == 3) {
            coverImage.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookshelf_item_color3));
        } else {
            coverImage.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.bookshelf_item_color4));
        }
        // 书名，判断时最多取前7个字
        String bookname = item.getName().trim();
        // The span covers the whole trimmed name; only the first 7 characters go to the check
        // below.
        SpannableString ss1 = new SpannableString(bookname);
        if (bookname.trim().length() > 7) {
            bookname = bookname.substring(0, 7);
        }
        boolean textFlag = StringUtil.isChinese(bookname);
        // When the check is true, the first character is drawn 2.5 times larger; the name text is
        // shown either way.
        if (textFlag) {
            smallName.setVisibility(View.VISIBLE);
            ss1.setSpan(new RelativeSizeSpan(2.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            smallName.setVisibility(View.VISIBLE);
        }
        nameContainer.setVisibility(View.VISIBLE);

        smallName.setText(ss1);
    }

    private void setFileTypeLabel() {
        // Codes -1 to 4 are handled; any other code leaves the label as the previous bind set it.
        int type = Book.formatFromFileName(item.getPath());
        if (type == -1) {
            fileTypeLabel.setVisibility(View.GONE);
        } else if (type == 1) {
            fileTypeLabel.setVisibility(View.VISIBLE);
            fileTypeLabel.setText("EPUB");
        } else if (type == 2) {
            fileTypeLabel.setVisibility(View.VISIBLE);
            fileTypeLabel.setText("TXT");
        } else if (type == 3) {
            fileTypeLabel.setVisibility(View.VISIBLE);
            fileTypeLabel.setText("UMD");
        } else if (type == 4) {
            fileTypeLabel.setVisibility(View.VISIBLE);
            fileTypeLabel.setText("PDF");
        }
    }

    public void updateNewBadge() {
        if (item.isRead()) {
            newBadge.setVisibility(View.GONE);
        } else {
            newBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 1 shows the selected overlay and 0 the unselected one, both hiding the badges. Any other
     * value hides the overlay and restores only the new badge from the read state.
     */
    public void setSelectState(int selectState) {
        if (selectState == 1) {// 选中
            editMask.setBackgroundResource(R.drawable.mb_bookshelf_bacth_seleced);
            editMask.setVisibility(View.VISIBLE);
            newBadge.setVisibility(View.GONE);
            newChapterBadge.setVisibility(View.GONE);
        } else if (selectState == 0) {// 未选中
            editMask.setBackgroundResource(R.drawable.mb_shape_bookshelf_itemdelete);
            editMask.setVisibility(View.VISIBLE);
            newBadge.setVisibility(View.GONE);
            newChapterBadge.setVisibility(View.GONE);
        } else { // 不是批量模式
            editMask.setVisibility(View.GONE);
            updateNewBadge();
        }
    }
}
