/*
 * A list header that shows a summary text and a cover image. setData sets the text and takes the
 * cover from the memory cache. If the cover is not cached, setData requests a download with this
 * header as listener, and imageLoaded shows the result.
 */
package com.norrobex.limitFree;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;

public class LimitFreeListHeader extends LinearLayout implements ImageLoadListener {
    // 构造函数
    public LimitFreeListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Field initializers run after super() returns and before initViews(), so these null values
     * never overwrite the views initViews finds.
     */
    private TextView summaryView = null; // 简介
    private ImageView coverView = null; // 书面

    /**
     * 初始化
     */
    protected void initViews() {
        inflate(getContext(), R.layout.mb_book_limit_free_header, this);
        coverView = (ImageView) findViewById(R.id.bookcover);
        summaryView = (TextView) findViewById(R.id.summary);
    }

    /**
     * 设置封面和简介
     *
     * @param summary 简介
     * @param coverpic 封面URL
     */
    public void setData(String summary, String coverpic) {
        summaryView.setText((summary == null ? "" : summary));
        // A null or empty address leaves the cover view as the layout set it.
        if (coverpic == null || coverpic.equals("")) {
            return;
        }
        Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(coverpic);
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
        } else {
            ImageLoader.getInstance().loadImage(AppConfig.imageCacheDir, coverpic, this);
        }
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String key) {
        // A null bitmap leaves the current cover in place.
        if (bitmap != null) {
            ImageUtil.showBitmap(coverView, bitmap);
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

}
