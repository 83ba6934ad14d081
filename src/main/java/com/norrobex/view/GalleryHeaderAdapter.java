/*
 * Supplies gallery header images for a list of GalleryItem and makes two or more items look
 * endless: getCount reports Integer.MAX_VALUE and every position maps to an item by position
 * modulo the item count. setData replaces the list, takes each bitmap from the ImageLoader cache
 * or requests it with this adapter as listener, and resets the header's indicator and gallery
 * selection. imageLoaded fills the matching slot later and refreshes the views; until then getView
 * shows a placeholder.
 */
package com.norrobex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryHeaderAdapter extends BaseAdapter
        implements ImageLoadListener
{
    protected List mData = new ArrayList();
    private Bitmap[] mBitmaps = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private int mItemWidth = 0;

    final GalleryHeaderView mHeader;

    public GalleryHeaderAdapter(GalleryHeaderView header, Context context)
    {
        this.mHeader = header;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mItemWidth = ActivityUtil.getScreenWidth(this.mContext);
    }

    public void setData(List list)
    {
        this.mData.clear();
        this.mData.addAll(list);
        // One bitmap slot per item, index-aligned with mData; cached images fill it now and the
        // rest arrive through imageLoaded.
        this.mBitmaps = new Bitmap[this.mData.size()];
        for (int i = 0; i < this.mData.size(); i++)
        {
            Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(((GalleryItem)this.mData.get(i)).mUrl);
            if (bitmap != null)
                this.mBitmaps[i] = bitmap;
            else {
                ImageLoader.getInstance().loadBitmap(AppConfig.imageCachePath, ((GalleryItem)this.mData.get(i)).mUrl, this);
            }
        }

        mHeader.mIndicator.setCount(list.size());
        mHeader.mIndicator.setSelectedIndex(0);

        if (this.mData.size() > 1) {
            // 1073741823 is half of Integer.MAX_VALUE, so the gallery can scroll far either way;
            // with three items 1073741823 % 3 is 0, which starts on the first item.
            this.mHeader.mGallery.setSelection(1073741823);
        }
        notifyDataSetChanged();
    }

    public int getCount()
    {
        // An empty list gives 0 and a single item gives 1, so one image does not loop.
        if ((this.mData == null) || (this.mData.size() <= 0))
            return 0;
        if (this.mData.size() == 1) {
            return 1;
        }
        return Integer.MAX_VALUE;
    }

    public Object getItem(int position)
    {
        if (this.mData != null) {
            // Returns the item's tag rather than the GalleryItem; position 7 with three items
            // gives item 1.
            return ((GalleryItem)this.mData.get(position % this.mData.size())).mTag;
        }
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        int i = position % this.mData.size();

        GalleryViewHolder holder = null;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.mb_gallery_header_item, null);
            ImageView iv = (ImageView)convertView.findViewById(R.id.iv);
            // Each cell is the screen width minus 2 px wide and 120 dp tall.
            iv.setLayoutParams(new LinearLayout.LayoutParams(this.mItemWidth - 2, ActivityUtil.dip2px(this.mContext, 120.0F)));

            holder = new GalleryViewHolder(this);
            holder.mImageView = iv;
            convertView.setTag(holder);
        } else {
            holder = (GalleryViewHolder)convertView.getTag();
        }
        if (this.mBitmaps[i] != null)
            holder.mImageView.setImageBitmap(this.mBitmaps[i]);
        else {
            holder.mImageView.setImageResource(R.drawable.mb_recom_place_default_bg);
        }
        return convertView;
    }

    public void imageLoaded(Bitmap cover, String url)
    {
        // Matches by URL and stops at the first item that matches.
        for (int i = 0; i < this.mData.size(); i++)
            if (((GalleryItem)this.mData.get(i)).mUrl.equals(url)) {
                this.mBitmaps[i] = cover;
                notifyDataSetChanged();

                return;
            }
    }

    public boolean isRecycle()
    {
        return false;
    }
}
