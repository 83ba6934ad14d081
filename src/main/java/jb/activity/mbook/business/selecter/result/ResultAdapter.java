/*
 * Backs the result ListView with BookInfo entries that are appended page by page through addBooks.
 * Each row shows cover, name, author, type, brief and at most one badge, and tapping a row opens
 * the book introduction screen. Rows keep a ResultViewHolder in their tag for reuse. Because the
 * list carries a spacer header, onItemClick subtracts the header count to turn a list position
 * into a book index.
 */
package jb.activity.mbook.business.selecter.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.response.BookList;

import java.util.ArrayList;

public class ResultAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater = null;
    /**
     * Created by the first addBooks call; until then getCount returns 0 and getBook returns null.
     */
    private ArrayList books = null;
    private ListView listView;

    public ResultAdapter(Context context, ListView l) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        listView = l;
    }

    /**
     * There is no bounds check, so an index outside the list throws from ArrayList.get.
     */
    public BookInfo getBook(int index) {
        if (books != null) {
            return (BookInfo) books.get(index);
        } else {
            return null;
        }
    }

    public void clearBooks() {
        if (books != null) {
            books.clear();
        }
    }

    /**
     * Appends rather than replaces, so successive pages accumulate and clearBooks must run first
     * for a new query; bl and its book list must be non-null.
     */
    public void addBooks(BookList bl) {
        if (books == null) {
            books = new ArrayList();
        }
        for (int i = 0; i < bl.getBooks().size(); i++) {
            books.add((BookInfo) bl.getBooks().get(i));
        }
    }

    @Override
    public int getCount() {
        if (books != null) {
            return books.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return getBook(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; clicks are resolved by position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;
        BookInfo info = getBook(position);
        // A recycled view without a holder tag is treated as no view and inflated again.
        if (convertView == null || (convertView != null && convertView.getTag() == null)) {
            holder = new ResultViewHolder(ResultAdapter.this);
            convertView = inflater.inflate(R.layout.mb_selectioner_listview_item_layout, null);
            holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.bookcover_rl);
            holder.cover = (ImageView) convertView.findViewById(R.id.bookcover);
            holder.nameView = (TextView) convertView.findViewById(R.id.bookname);
            holder.briefView = (TextView) convertView.findViewById(R.id.bookbrief);
            holder.authorView = (TextView) convertView.findViewById(R.id.bookauthor);
            holder.typeView = (TextView) convertView.findViewById(R.id.booktype);
            holder.freeBadge = (ImageView) convertView.findViewById(R.id.book_recom_free);
            holder.specialBadge = (ImageView) convertView
                    .findViewById(R.id.book_recom_special);
            holder.htmlBadge = (ImageView) convertView.findViewById(R.id.book_recom_html);
            convertView.setTag(holder);
            // Visibility is set only when a row is created; these views are not hidden again
            // later, unlike the badges, which are reset on every bind.
            holder.nameView.setVisibility(View.VISIBLE);
            holder.briefView.setVisibility(View.VISIBLE);
            holder.authorView.setVisibility(View.VISIBLE);
            holder.cover.setVisibility(View.VISIBLE);
            holder.coverLayout.setVisibility(View.VISIBLE);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }

        holder.position = position;
        loadImage(holder.cover, R.drawable.mb_default_norrobex_cover, info.getCoverUrl(context));
        // Each text is set only when its field is non-null; author, type and brief get a label
        // string in front of the value.
        if (null != info.getName()) {
            holder.nameView.setText(info.getName());
        }
        if (null != info.getAuthor()) {
            holder.authorView.setText(convertView.getResources().getString(R.string.searchbooklistresultadapter_1) + info.getAuthor());
        }
        if (null != info.getType()) {
            holder.typeView.setText(convertView.getResources().getString(R.string.searchbooklistresultadapter_2) + info.getType());
        }
        if (null != info.getBrief()) {
            holder.briefView.setText(convertView.getResources().getString(R.string.searchbooklistresultadapter_3) +
                    info.getBrief().replace("§", "").replaceAll("  ", "").replaceAll(" ", "").replaceAll("　", ""));
        }
        // Badge choice: chapter type 1 shows only the html badge; otherwise price "0" or free type
        // 1 shows the free badge, and failing both, special 1 shows the special badge. E.g.
        // chapter type 0, price "12", free type 0, special 1 gives only the special badge. Every
        // branch sets all three badges, so a recycled row never keeps an old badge.
        if (info.getChapterType() == 1) {
            holder.freeBadge.setVisibility(View.GONE);
            holder.specialBadge.setVisibility(View.GONE);
            holder.htmlBadge.setVisibility(View.VISIBLE);
        } else {
            holder.htmlBadge.setVisibility(View.GONE);
            if ("0".equals(info.getPrice())) {
                holder.freeBadge.setVisibility(View.VISIBLE);
                holder.specialBadge.setVisibility(View.GONE);
            } else if (1 == info.getFreeType()) {
                holder.freeBadge.setVisibility(View.VISIBLE);
                holder.specialBadge.setVisibility(View.GONE);
            } else {
                holder.freeBadge.setVisibility(View.GONE);
                if (info.getSpecial() == 1) {
                    holder.specialBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.specialBadge.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps on the spacer header are ignored; with one header, position 3 maps to book index 2.
        if (position >= listView.getHeaderViewsCount()) {
            int itemPos = position - listView.getHeaderViewsCount();

            BookInfo bookinfo;
            // A position past the books, such as the footer, gives no book and the tap does
            // nothing.
            if (books.size() > itemPos) {
                bookinfo = (BookInfo) books.get(itemPos);
            } else {
                bookinfo = null;
            }

            if (bookinfo != null) {
                // context must be an Activity for this cast; the chosen BookInfo is passed under
                // "BOOKINFO_KEY" and the start uses CLEAR_TOP.
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, BookIntroductionActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("BOOKINFO_KEY", bookinfo);
                activity.startActivity(intent);
            }
        }
    }

}
