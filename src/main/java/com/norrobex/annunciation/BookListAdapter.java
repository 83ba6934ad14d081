/*
 * Backs one tab's list. addBooks appends each received page of books to a growing list, and
 * getView binds the row for a position with its rank, corner icon, cover and text. onItemClick
 * opens the introduction screen for the tapped book. Rows are reused through a BookViewHolder kept
 * in each row's tag.
 */
package com.norrobex.annunciation;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.adapter.BaseListAdapter;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.response.BookList;

import java.util.ArrayList;

public class BookListAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener {
    private LayoutInflater inflater = null;
    /**
     * Stays null until the first addBooks, so the readers treat null as an empty list.
     */
    private ArrayList books = null;

    public BookListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends in response order and drops no duplicates. A page with zero books still creates the
     * empty list.
     */
    public void addBooks(BookList bookList) {
        if (this.books == null) {
            this.books = new ArrayList();
        }
        int i = 0;
        while (i < bookList.getBooks().size()) {
            this.books.add((BookInfo) bookList.getBooks().get(i));
            i++;
        }
    }

    @Override
    public int getCount() {
        return this.books != null ? this.books.size() : 0;
    }

    /**
     * Returns null before any books arrive.
     */
    @Override
    public Object getItem(int position) {
        return this.books != null ? this.books.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used, and every position returns 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder holder;
        // The list asks only for positions below getCount, so books is non-null here.
        BookInfo bookInfo = (BookInfo) this.books.get(position);
        // A convertView without a holder tag is inflated afresh instead of reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new BookViewHolder(this);
            convertView = this.inflater.inflate(R.layout.mb_annunciation_book_listview_item_layout, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.bookcover_imge);
            holder.rank = (TextView) convertView.findViewById(R.id.rank_number);
            holder.name = (TextView) convertView.findViewById(R.id.bookname);
            holder.author = (TextView) convertView.findViewById(R.id.bookauthor);
            holder.type = (TextView) convertView.findViewById(R.id.booktype);
            holder.detail = (TextView) convertView.findViewById(R.id.detail);
            holder.freeIcon = (ImageView) convertView.findViewById(R.id.bookcover_free);
            holder.specialIcon = (ImageView) convertView.findViewById(R.id.bookcover_special);
            holder.htmlIcon = (ImageView) convertView.findViewById(R.id.bookcover_html);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        String rankStr = "";
        // Only positions 0 to 99 show a rank. From position 100 on the rank is hidden but keeps
        // its space, as INVISIBLE does.
        if (position < 0 || position > 99) {
            holder.rank.setVisibility(View.INVISIBLE);
        } else {
            holder.rank.setVisibility(View.VISIBLE);
            // The rank is position plus one, padded to two digits: position 0 shows 01, 8 shows
            // 09, 9 shows 10 and 99 shows 100.
            if (position < 9) {
                rankStr = "0" + (position + 1);
            } else {
                rankStr = String.valueOf(position + 1);
            }
            holder.rank.setText(rankStr);
        }
        // At most one corner icon shows. htmlType 1 wins. Otherwise a price of "0" or freeFlag 1
        // shows the free icon, and only then can specialFlag 1 show the special icon.
        if (bookInfo.getHtmlType() == 1) {
            holder.freeIcon.setVisibility(View.GONE);
            holder.specialIcon.setVisibility(View.GONE);
            holder.htmlIcon.setVisibility(View.VISIBLE);
        } else {
            holder.htmlIcon.setVisibility(View.GONE);
            // Calling equals on the literal keeps a null price from throwing.
            if ("0".equals(bookInfo.getPrice())) {
                holder.freeIcon.setVisibility(View.VISIBLE);
                holder.specialIcon.setVisibility(View.GONE);
            } else if (1 == bookInfo.getFreeFlag()) {
                holder.freeIcon.setVisibility(View.VISIBLE);
                holder.specialIcon.setVisibility(View.GONE);
            } else {
                holder.freeIcon.setVisibility(View.GONE);
                if (bookInfo.getSpecialFlag() == 1) {
                    holder.specialIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.specialIcon.setVisibility(View.GONE);
                }
            }
        }
        loadImage(holder.cover, R.drawable.mb_default_norrobex_cover, bookInfo.getCoverUrl(this.context));
        if (bookInfo.getName() != null) {
            holder.name.setText(bookInfo.getName());
        }
        if (bookInfo.getAuthor() != null) {
            // Label prefixes come from string resources, and the book's value is appended as it
            // is.
            holder.author.setText(convertView.getResources().getString(R.string.searchbooklistresultadapter_1) + bookInfo.getAuthor());
        }
        if (bookInfo.getTypeName() != null) {
            holder.type.setText(convertView.getResources().getString(R.string.searchbooklistresultadapter_2) + bookInfo.getTypeName());
        }
        if (bookInfo.getDetail() != null) {
            holder.detail.setText(convertView.getResources().getString(R.string.searchbooklistresultadapter_3) + bookInfo.getDetail().replace("§", "").replaceAll("  ", "").replaceAll(" ", "").replaceAll("　", ""));
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        BookInfo bookInfo = (BookInfo) this.books.get(position);
        // The introduction screen receives the whole BookInfo, not just an id.
        Intent intent = new Intent(this.context, BookIntroductionActivity.class);
        intent.setFlags(67108864);
        intent.putExtra("BOOKINFO_KEY", bookInfo);
        this.context.startActivity(intent);
    }
}
