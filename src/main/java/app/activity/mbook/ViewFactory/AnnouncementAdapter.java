/*
 * Binds announcement rows in a list: each row shows an icon, a title, a description and, depending
 * on the item's dot type, one of two dot indicators. getView reuses the ViewHolder stored in the
 * row's tag, fills the views and hides empty ones, then asks ReadStateChecker whether the chosen
 * dot should show. Icons not yet in the image cache are loaded asynchronously: the ImageView is
 * tagged with its URL and queued in pendingIcons, and imageLoaded matches each finished URL back
 * to a queued view. onItemAction and applyItemAction record a click through ReadStateChecker and
 * refresh the list.
 */
package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.ViewFactory.ReadStateChecker;

public class AnnouncementAdapter extends BaseAdapter implements ImageLoadListener {
    /**
     * Reassigned on every getView call, so it always refers to the holder of the row bound most
     * recently; onItemAction reads it from here.
     */
    ViewHolder viewHolder;

    /**
     * ImageViews waiting for a bitmap, each tagged with the URL it asked for; imageLoaded removes
     * an entry once its bitmap arrives.
     */
    private List pendingIcons;

    private LayoutInflater inflater;

    private List<RecInfo> items;

    private ImageLoader imageCache;

    private ReadStateChecker stateChecker;

    private List dotViews;

    private List dotIconViews;

    private BookClickHandler jumper;

    private Context context;

    public AnnouncementAdapter(Context context) {
        this.pendingIcons = new ArrayList();
        this.items = new ArrayList();
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageCache = ImageCacheProvider.getImageLoader();
        stateChecker = ReadStateChecker.getInstance();
        jumper = BookClickHandler.getInstance();
        dotViews = new ArrayList();
        dotIconViews = new ArrayList();
    }

    /**
     * A null list is ignored and the previous items stay; a non-null list is stored as given, so
     * later changes to it show up on the next getView.
     */
    public void setItems(List<RecInfo> items) {
        if (items != null) {
            this.items = items;
        }
    }
    /*
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /*
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }

    /*
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(int postion, View view, ViewGroup parent) {
        // A null convertView means a new row: inflate it, look up its child views once and keep
        // them in a holder set as the row's tag.
        if (view == null) {
            viewHolder = new ViewHolder(this);
            view = inflater.inflate(R.layout.item_book_announcement_table_item, null);
            viewHolder.icon = (ImageView) view.findViewById(R.id.item_icon_book_announcement_iv);
            viewHolder.title = (TextView) view.findViewById(R.id.item_title_book_announcement_tv);
            viewHolder.desc = (TextView) view.findViewById(R.id.item_desc_book_announcement_tv);
            viewHolder.dot = (ImageView) view.findViewById(R.id.item_dot_book_announcement_iv);
            viewHolder.dotIcon = (ImageView) view
                    .findViewById(R.id.item_dotIcon_book_announcement_iv);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // These helpers hide views on empty input and show them again otherwise, so a recycled
        // row does not keep a hidden view.
        loadImageInto(viewHolder.icon, items.get(postion).getImageUrl());
        setTextOrHide(viewHolder.title, items.get(postion).getTitle());
        setTextOrHide(viewHolder.desc, items.get(postion).getDescription());

        // Every bind appends here, including rebinds of recycled rows.
        dotViews.add(viewHolder.dot);
        dotIconViews.add(viewHolder.dotIcon);
        // A missing, empty or non-numeric dot type returns before any dot is touched, so both dots
        // keep the visibility from inflation or from the row's previous bind.
        if (items.get(postion).getDotType() == null || "".equals(items.get(postion).getDotType())
                || !StringUtils.isNumeric(items.get(postion).getDotType())) {
            return view;
        }

        // Dot type "0" drives the plain dot and "1" the dot icon; any other number, such as "2",
        // changes neither.
        if (Integer.valueOf(items.get(postion).getDotType()).intValue() == 0) {
            updateVisibility((View) viewHolder.dot, items.get(postion).getId());
        } else if (1 == Integer.valueOf(items.get(postion).getDotType()).intValue()) {
            updateVisibility((View) viewHolder.dotIcon, items.get(postion).getId());
        }

        return view;
    }

    /**
     * An empty or null id returns without changing visibility; otherwise ReadStateChecker decides
     * between VISIBLE and GONE.
     */
    private void updateVisibility(View view, String id) {
        if (id == null || id.equals("")) {
            return;
        }
        boolean b = stateChecker.shouldShowDot(context, id);
        if (b) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL hides the icon. A cached bitmap is set at once. On a cache miss the view is
     * tagged with the URL and queued, then loaded with this adapter as listener.
     */
    private void loadImageInto(ImageView view, String url) {
        if (url == null || url.equals("")) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Bitmap bitmap = imageCache.getCachedBitmap(url);
        if (bitmap == null) {
            view.setTag(url);
            pendingIcons.add(view);
            imageCache.loadImage(AppConfig.IMAGE_CACHE_PATH, url, this,
                    true);
        } else {
            view.setImageBitmap(bitmap);
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        if (text == null || text.equals("")) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    /**
     * Uses the same dot-type rule as getView, but the view it passes comes from the holder of the
     * row bound last, not necessarily the row at index.
     */
    public void onItemAction(int index) {
        if (items.get(index).getDotType() == null || "".equals(items.get(index).getDotType())
                || !StringUtils.isNumeric(items.get(index).getDotType())) {
            return;
        }
        if (Integer.valueOf(items.get(index).getDotType()).intValue() == 0) {
            applyItemAction((View) viewHolder.dot, items.get(index).getId(), true);
        } else if (1 == Integer.valueOf(items.get(index).getDotType()).intValue()) {
            applyItemAction((View) viewHolder.dotIcon, items.get(index).getId(), true);
        }
    }

    
    /**
     * Hides the view when markClicked returns true, then notifies a data set change so the list
     * rebinds its rows.
     */
    public void applyItemAction(View view, String id, boolean b) {
        // Hides the view only when markClicked returns true; the refresh runs either way.
        if (stateChecker.markClicked(context, id, b)) {
            view.setVisibility(View.GONE);
        }
        notifyDataSetChanged();
    }
    
    /*
     * @see com.norrobex.util.ImageLoadListener#imageLoaded(android.graphics.Bitmap,
     * java.lang.String)
     */
    @Override
    public void imageLoaded(Bitmap bitmap, String url) {
        // Only the first queued view whose tag equals the URL gets the bitmap. The loop breaks
        // right after remove, so the iterator is never advanced over the changed list. A null
        // bitmap leaves every view queued.
        Iterator iconIterator = pendingIcons.iterator();
        while (iconIterator.hasNext()) {
            ImageView image = (ImageView) iconIterator.next();
            if (bitmap != null && image != null && image.getTag() != null
                    && image.getTag() instanceof String && ((String) image.getTag()).equals(url)) {
                image.setImageBitmap(bitmap);
                pendingIcons.remove(image);
                break;
            }
        }
    }

    /*
     * @see com.norrobex.util.ImageLoadListener#isRecycle()
     */
    @Override
    public boolean isRecycle() {
        return false;
    }
}
