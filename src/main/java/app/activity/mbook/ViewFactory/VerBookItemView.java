package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageUtil;
import jb.activity.mbook.theme.ThemeManager;

/**
 * A single vertical book card with a cover, a title and a category tag.
 */
public class VerBookItemView extends LinearLayout implements ImageLoadListener {
    private ImageLoader imageCache;

    Context context;

    private ImageView cover;

    private TextView title;
    
    private TextView category;
    
    private ThemeManager themeManager;

    public VerBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        imageCache = ImageCacheProvider.getImageLoader();
        themeManager = ThemeManager.getInstance();
        inflate(context, R.layout.item_verbook_book_recom, this);
        cover = (ImageView) findViewById(R.id.bookcover_book_recom_iv);
        title = (TextView) findViewById(R.id.bookname_book_recom_tv);
        category = (TextView) findViewById(R.id.bookcategory_book_recom_tv);
    }

    public void bind(RecInfo item) {
        if (item != null) {
            title.setText(item.getTitle());
            setCategory(item.getCategory());
            // The category listener is attached only while setCategory has left the tag visible.
            // An empty category hides it.
            if (category.getVisibility() == View.VISIBLE) {
                category.setOnClickListener(new BookItemClickListener(this, item));
            }
            // A cached bitmap is shown directly. Otherwise the URL is passed to the loader with
            // this view as listener. imageLoaded shows only the bitmap of the URL in the tag.
            cover.setTag(item.getImageUrl());
            if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
                Bitmap bitmap = imageCache.getCachedBitmap(item.getImageUrl());
                if (bitmap != null) {
                    ImageUtil.setBitmap(cover, bitmap);
                } else {
                    imageCache.loadImage(AppConfig.IMAGE_CACHE_PATH, item.getImageUrl(),
                            this, true);
                }
            }

        }
    }

    /**
     * A non-empty category is drawn as a transparent box with a 2-pixel outline in the theme
     * color, with text in the same color. Empty input hides the tag, and a non-empty one shows it
     * again.
     */
    public void setCategory(String categoryName) {
        if (categoryName == null || categoryName.equals("")) {
            category.setVisibility(View.GONE);
        } else {
            int color = themeManager.getThemeColor(context, true);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(2, color);
            drawable.setColor(getResources().getColor(android.R.color.transparent));
            category.setTextColor(color);
            category.setText(categoryName);
            category.setBackgroundDrawable(drawable);
            category.setVisibility(View.VISIBLE);
        }
    }
    
    
    @Override
    public void imageLoaded(Bitmap bitmap, String imageUrl) {
        // A null bitmap, or one for a URL the cover is no longer bound to, leaves the cover unchanged.
        if (bitmap != null && imageUrl != null && imageUrl.equals(cover.getTag())) {
            ImageUtil.setBitmap(cover, bitmap);
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }
}
