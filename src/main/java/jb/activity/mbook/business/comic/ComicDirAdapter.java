/*
 * Lists a comic's chapters by title in a list view, backed by a list of ComicChapter given through
 * setItems. getView recycles rows through ComicDirViewHolder and writes only the chapter title
 * into each row.
 */
package jb.activity.mbook.business.comic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;

import java.util.ArrayList;

public class ComicDirAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setItems is called; meanwhile getCount reports zero rows.
     */
    private ArrayList items;
    private LayoutInflater inflater;

    public ComicDirAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

   public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; positions outside the list throw from
        // ArrayList.get.
        return items != null ? (ComicChapter)items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ComicDirViewHolder holder = null;
        // Only rows the list view cannot recycle are inflated; their holder is stored in the row's
        // tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mb_book_directory_listview_item_layout, null);
            holder = new ComicDirViewHolder(this);
            holder.chapterName = (TextView) convertView.findViewById(R.id.chaptername);
            holder.cover = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ComicDirViewHolder) convertView.getTag();
        }

        // A recycled row is overwritten with the title at the new position, so no stale title
        // survives.
        holder.chapterName.setText(((ComicChapter)items.get(position)).getTitle());

        return convertView;
    }

}
