/*
 * Feeds a list view with ComicBrief rows showing name, author, latest chapter and cover. getView
 * reuses row views through a view holder, then hands the cover to loadCover. A cached bitmap is
 * shown at once. Otherwise the image view is tagged with its URL, queued in pendingCoverViews, and
 * a load is started with this adapter as listener. When imageLoaded fires, the first queued view
 * whose tag equals the loaded URL gets the bitmap and leaves the queue. setItems swaps the list,
 * and the caller must then call notifyDataSetChanged.
 */
package jb.activity.mbook.business.comic;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ComicCategoryResultAdapter extends BaseAdapter implements ImageLoadListener {

    private LayoutInflater inflater;
    private ArrayList items;
    /**
     * Image views waiting for a cover, matched back to finished loads by their URL tag; a view is
     * added again on each cache miss.
     */
    private ArrayList pendingCoverViews;
    private ImageLoader loader;

    public ComicCategoryResultAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList();
        pendingCoverViews = new ArrayList();
        // Shared loader from ImageCacheProvider: getBitmap answers from its cache and load calls
        // back imageLoaded on this adapter.
        loader = ImageCacheProvider.getImageLoader();
    }
    /**
     * 异步加载图片
     */
    public void loadCover(ImageView imageView, String coverUrl) {
        // Null views and empty URLs are ignored, so the view keeps whatever bitmap it already
        // shows.
        if (imageView != null && !TextUtils.isEmpty(coverUrl)) {
            Bitmap bitmap = loader.getBitmap(coverUrl);
            if (bitmap != null) {
                imageView.setTag(coverUrl);
                ImageUtil.setBitmap(imageView, bitmap);
            } else {
                // The tag is set before queueing so that imageLoaded can match this view to the
                // URL it now wants; a recycled row retagged with a new URL no longer matches its
                // old load.
                imageView.setTag(coverUrl);
                // 待异步加载的图片视图
                pendingCoverViews.add(imageView);
                loader.load(AppConfig.COVER_TYPE, coverUrl, this);
            }
        }
    }
    /**
     * Replaces the backing list by reference; callers must call notifyDataSetChanged afterwards,
     * as ComicCategoryUpdateTask does.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set; an out-of-range position throws from
        // ArrayList.get.
        return items != null ? (ComicBrief)items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ComicCategoryViewHolder holder = null;
        // A row is inflated only when the list view has none to recycle; otherwise the holder
        // stored in the row's tag supplies the child views.
        if (convertView == null) {
            holder = new ComicCategoryViewHolder(this);
            convertView = inflater.inflate(R.layout.mb_comic_category_result_item_layout, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.comic_cover);
            holder.name = (TextView) convertView.findViewById(R.id.comic_name);
            holder.author = (TextView) convertView.findViewById(R.id.comic_author);
            holder.introduction = (TextView) convertView.findViewById(R.id.comic_introduction);
            convertView.setTag(holder);
        } else {
            holder = (ComicCategoryViewHolder)convertView.getTag();
        }

        //显示图书信名称作者介绍，以及封面
        holder.name.setText("书名 : "+((ComicBrief) items.get(position)).getComicName());
        // Each label reads its ComicBrief afresh from items by position; a null field shows inside
        // the label as the text null.
        holder.author.setText("作者 :\u3000"+((ComicBrief) items.get(position)).getAuthor());
        holder.introduction.setText("更新至第"+((ComicBrief) items.get(position)).getLatestChapter()+"话");
        // With an empty cover URL, loadCover does nothing and a recycled row keeps its previous
        // cover.
        loadCover(holder.cover,((ComicBrief) items.get(position)).getCover());
        return convertView;
    }


    @Override
    public void imageLoaded(Bitmap bitmap, String coverUrl) {
        // A null bitmap from a failed load is ignored, and its view stays queued.
        if (pendingCoverViews != null && bitmap != null) {
            for (Iterator iterator = pendingCoverViews.iterator();
                 iterator.hasNext(); ) {
                ImageView coverView = (ImageView) iterator.next();
                // Views retagged for another URL are passed over; only the first match is filled,
                // so another view queued for the same URL waits for a further callback.
                if (coverView.getTag().equals(coverUrl)) {
                    ImageUtil.setBitmap(coverView, bitmap);
                    // Removing during iteration works here only because the loop breaks before the
                    // iterator is used again.
                    pendingCoverViews.remove(coverView);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
