/*
 * Feeds recommended comics, each a ComicBrief, into rows showing cover, name and latest chapter.
 * Covers go through the shared image loader. A cached bitmap is set at once and one queued entry
 * for that view is dropped from pendingCoverViews. Otherwise the view is tagged with the URL,
 * queued, and a load is started with this adapter as listener. imageLoaded fills the first queued
 * view whose tag matches the loaded URL and removes it from the queue. Text is written only when
 * non-empty, through setTextIfPresent.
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

public class ComicRecommendAdapter extends BaseAdapter implements ImageLoadListener {
    private Context context;
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Image views waiting on a cover load, each tagged with the URL it currently wants.
     */
    private ArrayList pendingCoverViews = new ArrayList();
    private ImageLoader imageLoader;

    public ComicRecommendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageCacheProvider.getImageLoader();
    }

    /**
     * 加载封面
     */
    public void loadCover(ImageView imageView, String coverUrl) {
        // Null views and empty URLs are ignored, so the view keeps its current cover.
        if (imageView != null && !TextUtils.isEmpty(coverUrl)) {
            Bitmap bitmap = imageLoader.getBitmap(coverUrl);
            if (bitmap != null) {
                imageView.setTag(coverUrl);
                // A cache hit removes one queued entry for this view, so a recycled row need not
                // stay queued for a cover it no longer waits on.
                pendingCoverViews.remove(imageView);
                ImageUtil.setBitmap(imageView, bitmap);
            } else {
                // Tagging before queueing lets imageLoaded match this view to the URL it now
                // wants, not to one it was given before recycling.
                imageView.setTag(coverUrl);
                // 待异步加载的图片视图
                pendingCoverViews.add(imageView);
                imageLoader.load(AppConfig.COVER_TYPE, coverUrl, this);
            }
        }
    }

    /**
     * Skips null views and empty text, so a recycled row keeps its previous text when the new
     * value is empty.
     */
    public void setTextIfPresent(TextView textView, String text) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Replaces the list by reference; the caller must call notifyDataSetChanged, as
     * ComicIntroBindTask does.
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
        // Returns null only when no list is set; an out-of-range position throws.
        return items != null ? (ComicBrief) items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ComicRecommendViewHolder holder = null;
        // A row is inflated only when none can be recycled; its holder rides in the row's tag.
        if (convertView == null) {
            holder = new ComicRecommendViewHolder(this);
            convertView = inflater.inflate(R.layout.layout_comic_recommend, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.comic_cover);
            holder.name = (TextView) convertView.findViewById(R.id.comic_name);
            holder.latestChapter = (TextView) convertView.findViewById(R.id.comic_lattest_chapter);
            convertView.setTag(holder);
        } else {
            holder = (ComicRecommendViewHolder) convertView.getTag();
        }

        loadCover(holder.cover, ((ComicBrief) items.get(position)).getCover());
        setTextIfPresent(holder.name, ((ComicBrief) items.get(position)).getComicName());
        // The label is built before the emptiness check, so it is never empty; a null chapter
        // shows inside it as the text null.
        setTextIfPresent(holder.latestChapter, "更新至" + ((ComicBrief) items.get(position)).getLatestChapter() + "话");

        return convertView;
    }


    @Override
    public void imageLoaded(Bitmap bitmap, String coverUrl) {
        // A null bitmap from a failed load is ignored, and its view stays queued.
        if (bitmap != null && pendingCoverViews != null) {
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
