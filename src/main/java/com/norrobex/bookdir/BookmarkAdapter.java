/*
 * Shows one book's saved bookmarks as a checkable list. From that list the user can delete checked
 * bookmarks or jump the reader to one. loadBookmarks looks up the book record through
 * BookDataManager and wraps each bookmark in a BookmarkItem. getView then binds those items
 * through BookmarkViewHolder rows. Tapping a row's check icon flips that item's flag and shows or
 * hides the BaseListLayout operate bar. deleteSelected removes the checked items from the database
 * and from the list, then broadcasts the change. onItemClick casts the context to
 * BookReadActivity, so the adapter only works when hosted by that activity.
 */
package com.norrobex.bookdir;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.database.BookDataManager;
import com.norrobex.readpage.BookReadActivity;
import com.norrobex.view.BaseListLayout;
import com.jb.reader.theme.ThemeInfo;
import com.jb.epub.Book;
import com.jb.book.epub.data.Bookmark;
import com.jb.book.epub.data.PayController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BookmarkAdapter extends BaseAdapter implements View.OnClickListener,
                                                            AdapterView.OnItemClickListener {
    private Context context = null;
    /**
     * Raw list whose elements are all BookmarkItem; every method casts on read, so nothing else
     * may be added.
     */
    public ArrayList  items = null;
    private LayoutInflater inflater=null;
    private String bookId,bookName;
    /**
     * Switches between list and empty views and shows or hides the operate bar; it must be
     * non-null because loading, deleting and check clicks call it unconditionally.
     */
    private BaseListLayout emptyListener = null;
    /**
     * Set by loadBookmarks and read by onItemClick to choose between a local read URL (0) and the
     * two network URL forms (1 and 2).
     */
    private int mSourceType;
    /**
     * Null means no theme: check icons fall back to the default drawables and text colors are left
     * unchanged.
     */
    private ThemeInfo theme = null;

    public BookmarkAdapter(Context context, BaseListLayout listener){
        this.context = context;
        emptyListener = listener;
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
    }

    /**
     * Only flips flags and redraws; the operate bar is not updated here, unlike the per-row check
     * click.
     */
    public void selectAll(){
        for(int i=0; i<items.size(); ++i){
            ((BookmarkItem)items.get(i)).checked = true;
        }
        notifyDataSetChanged();
    }
    public void setTheme(ThemeInfo themeInfo){
        theme = themeInfo;
        notifyDataSetChanged();
    }
    /**
     * Rebuilds items from scratch, so calling it again discards all check state. The book and
     * source type are kept for onItemClick.
     */
    public void loadBookmarks(String name, String id, int sourceType){
        bookName = name;
        bookId = id;
        mSourceType = sourceType;
        items.clear();
        List marks = new ArrayList();
        PayController book = null;
        // A null id or one containing any non-digit leaves marks empty, so the list shows the
        // empty view without touching the database.
        if (isNumeric(id)){
            int bookid = Integer.parseInt(id);
            book = BookDataManager.getInstance().getBookRecord(bookid);
            if (book != null)
                marks = book.bookmarks;
        }
        for (int i = 0; i < marks.size(); ++ i){
            BookmarkItem item = new BookmarkItem(this);
            item.bookmark = (Bookmark)marks.get(i);
            // book is non-null here because marks can only be non-empty after a successful record
            // lookup.
            item.bookName = book.bookName;
            item.bookId = book.bookId;
            item.checked = false;
            items.add(item);
        }
        if (items.size() > 0){
            emptyListener.showListView();
        } else {
            emptyListener.showNotRecordView();
        }
        notifyDataSetChanged();
    }
    /**
     * The pattern must match the whole string, so "123" passes while "12a" or " 1" fails.
     */
    public boolean isNumeric(String str){
        if(str == null)
            return false;
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
     }
    public void deselectAll(){
        for(int i=0; i<items.size(); ++i){
            ((BookmarkItem)items.get(i)).checked = false;
        }
        notifyDataSetChanged();
    }
    /**
     * Collects checked items in a first pass and removes them in a second, so the list is never
     * modified while it is being indexed.
     */
    public void deleteSelected(){
        List deleting = new ArrayList();
        for(int i=0; i<items.size(); ++i){
            BookmarkItem item = (BookmarkItem)items.get(i);
            if (item.checked){
                ((BookmarkItem)items.get(i)).checked = false;
                deleting.add(item);
            }
        }
        for (int i = 0; i < deleting.size(); ++i){
            BookmarkItem item = (BookmarkItem)deleting.get(i);
            // The bookmark is deleted from storage by its id before it leaves the in-memory list;
            // removal from items uses object identity.
            BookDataManager.getInstance().deleteBookmark(item.bookmark.id);
            items.remove(item);
        }
        // When the last bookmark goes, the operate bar is hidden too, since nothing is left to act
        // on.
        if (items.size() == 0){
            emptyListener.showNotRecordView();
            emptyListener.setOperateBarVisible(false);
        }else{
            emptyListener.showListView();
        }
        // Redraw and the data-change broadcast happen only if something was actually deleted, so
        // an empty selection is a silent no-op.
        if (deleting.size() > 0){
            notifyDataSetChanged();
            Intent intent = new Intent("broadcast_read_data_chg");
            context.sendBroadcast(intent);
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BookmarkItem item = (BookmarkItem)items.get(i);
        BookmarkViewHolder holder = null;
        // A recycled row carries its holder as tag; otherwise a new row is inflated and its views
        // are looked up once.
        if (view != null && view.getTag() != null){
            holder = (BookmarkViewHolder)view.getTag();
        } else {
            holder = new BookmarkViewHolder(this);
            LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.mb_reading_bookmark_listview_item_layout, null);
            holder.container = (LinearLayout)layout.findViewById(R.id.read_bookmark);
            holder.timeView = (TextView)layout.findViewById(R.id.name);
            holder.timeView.setText(null);
            holder.infoView = (TextView)layout.findViewById(R.id.info);
            holder.checkView = (ImageView)layout.findViewById(R.id.issel);
            // The adapter itself handles check-icon taps; the row position travels in the icon's
            // tag, which is refreshed on every bind.
            holder.checkView.setOnClickListener(this);
            layout.setTag(holder);
            view = layout;
        }
        if (theme != null){
            holder.container.setBackgroundResource(theme.listItemBackground);
        }
        holder.checkView.setTag(Integer.valueOf(i));
        // Bookmark time is shown as year-month-day and 24-hour time to the second, formatted by a
        // new formatter per row.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
        String timeStr = formatter.format(item.bookmark.time);
        holder.timeView.setText(timeStr);
        if(item.bookmark.content != null){
            holder.infoView.setText(item.bookmark.content);
        }
        // With a theme, both the icon and the text colors follow the check state. Without one,
        // only the icon changes.
        if (item.checked){
            if (theme != null){
                holder.checkView.setImageResource(theme.checkedIcon);
                holder.infoView.setTextColor(theme.checkedTextColor);
                holder.timeView.setTextColor(theme.textColor);
            }else{
                holder.checkView.setImageResource(R.drawable.theme_mark_check_d1);
            }

        } else {
            if (theme != null){
                holder.checkView.setImageResource(theme.uncheckedIcon);
                holder.infoView.setTextColor(theme.textColor);
                holder.timeView.setTextColor(theme.textColor);
            }else{
                holder.checkView.setImageResource(R.drawable.theme_mark_uncheck_d1);
            }
        }
        return view;
    }

    /**
     * Only the check icon (R.id.issel) is handled. The tag gives the item position, and the info
     * text is found through the icon's RelativeLayout parent so its color can follow the state.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.issel){
            if (view.getTag() != null){
                int pos = ((Integer)view.getTag()).intValue();
                BookmarkItem item = (BookmarkItem)items.get(pos);
                RelativeLayout parentview = (RelativeLayout)view.getParent();
                TextView tview = (TextView)parentview.findViewById(R.id.info);
                if (item.checked){
                    item.checked = false;
                    if (view instanceof ImageView){
                        if (theme != null){
                            ((ImageView)view).setImageResource(theme.uncheckedIcon);
                            tview.setTextColor(theme.textColor);
                        }else{
                            ((ImageView)view).setImageResource(R.drawable.theme_mark_uncheck_d1);
                        }
                        
                    }
                } else {
                    item.checked = true;
                    if (view instanceof ImageView){
                        ((ImageView)view).setImageResource(R.drawable.mb_ischeck);
                        if (theme != null){
                            ((ImageView)view).setImageResource(theme.checkedIcon);
                            tview.setTextColor(theme.checkedTextColor);
                        }else{
                            ((ImageView)view).setImageResource(R.drawable.theme_mark_check_d1);
                        }
                    }
                }
            }
            // After toggling, any checked item keeps the operate bar visible. For example,
            // unchecking the only checked row of two hides the bar.
            boolean checked = false; 
            for(int i=0; i<items.size(); ++i){
                BookmarkItem item = (BookmarkItem)items.get(i);
                if (item.checked){
                    checked = true;
                    break;
                }
            }
            if (checked){
                emptyListener.setOperateBarVisible(true);
            } else {
                emptyListener.setOperateBarVisible(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The hosting context must be a BookReadActivity or this cast throws.
        BookReadActivity bra = (BookReadActivity) context;
        BookmarkItem item =(BookmarkItem)items.get(i);
        // Source type 0 reparses the stored book id as an int to build a local read URL from the
        // bookmark's chapter, page, position and progress.
        if (mSourceType==0){
            int bookid = Integer.parseInt(bookId);
            bra.jump(BookReadActivity.getLocalReadUrl(bookid,item.bookId, Book.formatFromFileName(item.bookId),
                    item.bookmark.chapterIndex, item.bookmark.pageIndex, 1, item.bookmark.position, item.bookmark.progress));
        }
        else if (mSourceType==1){
            // Types 1 and 2 both build a network read URL from the chapter id and position and
            // differ only in the first argument. Any other type does nothing on click.
            bra.jump(BookReadActivity.getNetReadUrl(4009, item.bookId, item.bookmark.chapterId, item.bookName,
                    item.bookmark.chapterIndex,item.bookmark.position, 1))
            ;
        }
        else if (mSourceType==2){
            bra.jump(BookReadActivity.getNetReadUrl(-9, item.bookId, item.bookmark.chapterId, item.bookName,
                    item.bookmark.chapterIndex,item.bookmark.position, 1))
            ;
        }

    }
}
