package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.protocol.response.ProtocolItem;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.StringUtils;
import com.norrobex.recom.RecomItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.ViewFactory.ReadStateChecker;

/**
 * Recommendation block that shows up to three items in left, right-top and right-bottom slots.
 * Each item is drawn either as one big image or as a cover with a title and a summary.
 */
public class NewBookRecomPuzzleView extends LinearLayout implements RecomItem, ImageLoadListener, View.OnClickListener, ClickCallback {
    private ProtocolItem data;
    private List<RecInfo> items;
    private BookClickHandler jumper;
    private ReadStateChecker stateChecker;

    private Context context;

    private LinearLayout leftLayout;
    private LinearLayout rightTopLayout;
    private LinearLayout rightBottomLayout;

    private LinearLayout rightLayout;
    private LinearLayout bigLayout;

    private ImitateAndroidLImageView leftImage;
    private ImitateAndroidLImageView rightTopImage;
    private ImitateAndroidLImageView rightBottomImage;

    private ImageView leftCover;
    private ImageView rightTopCover;
    private ImageView rightBottomCover;

    private TextView leftTitle;
    private TextView rightTopTitle;
    private TextView rightBottomTitle;

    private TextView leftSummary;
    private TextView rightTopSummary;
    private TextView rightBottomSummary;

    private ImageView leftDot;
    private ImageView rightTopDot;
    private ImageView rightBottomDot;

    private ImageView leftDotIcon;
    private ImageView rightTopDotIcon;
    private ImageView rightBottomDotIcon;
    
    /**
     * Views are grouped by slot in threes: indices 0-2 are big images, 3-5 covers, 6-8 titles and
     * 9-11 summaries, so slot i's cover is at i + 3.
     */
    private ArrayList<View> imageViews;

    private ImageLoader imageCache;
    /**
     * Views waiting for an async image. Each one carries its URL as its tag so imageLoaded can
     * match it to the result.
     */
    private ArrayList<View> pendingImages;
    private ArrayList<View> pendingCovers;

    /**
     * Indexed by slot 0-2, in parallel with dotIconViews.
     */
    private ArrayList dotViews;
    private ArrayList dotIconViews;

    public NewBookRecomPuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /*
     * @see
     * com.norrobex.recom.RecomItem#bindData(com.norrobex.protocol.response.ProtocolItem)
     */
    @Override
    public void bindData(ProtocolItem data) {
        // Binding the same object again is skipped, so changes made in place to a bound
        // ProtocolItem are not redrawn.
        if (data == null || data == this.data) {
            return;
        }
        this.data = data;
        items = data.getItems();
        bindItems(items);
    }

    /*
     * @see com.norrobex.recom.RecomItem#getCount()
     */
    @Override
    public int getCount() {
        // Reports the protocol's count, not the number of slots shown.
        return data == null ? 0 : data.getCount();
    }

    /*
     * @see com.norrobex.recom.RecomItem#reset()
     */
    @Override
    public void reset() {
    }

    private void init(Context context) {
        this.context = context;
        jumper = BookClickHandler.getInstance();
        imageCache = ImageLoader.getInstance();
        stateChecker = ReadStateChecker.getInstance();
        imageViews = new ArrayList<View>();
        pendingCovers = new ArrayList<View>();
        pendingImages = new ArrayList<View>();
        
        dotViews = new ArrayList();
        dotIconViews = new ArrayList();

        View.inflate(context, R.layout.item_book_recom_puzzle, this);
        bigLayout = (LinearLayout) this.findViewById(R.id.book_recom_r_big_lay_llyt);
        rightLayout  = (LinearLayout) this.findViewById(R.id.book_recom_llyt_right);
        leftLayout = (LinearLayout) this.findViewById(R.id.book_recom_llyt_left);
        leftLayout.setOnClickListener(this);
        rightTopLayout = (LinearLayout) this.findViewById(R.id.book_recom_llyt_right_top);
        rightTopLayout.setOnClickListener(this);
        rightBottomLayout = (LinearLayout) this.findViewById(R.id.book_recom_llyt_right_bottom);
        rightBottomLayout.setOnClickListener(this);

        leftImage = (ImitateAndroidLImageView) this.findViewById(R.id.book_recom_l_big_iaiv);
        rightTopImage = (ImitateAndroidLImageView) this.findViewById(R.id.book_recom_rt_big_iaiv);
        rightBottomImage = (ImitateAndroidLImageView) this.findViewById(R.id.book_recom_rb_big_iaiv);
        // Views are added in slot order left, right-top, right-bottom. The offsets used in
        // bindItems depend on this order.
        imageViews.add(leftImage);
        imageViews.add(rightTopImage);
        imageViews.add(rightBottomImage);

        leftCover = (ImageView) this.findViewById(R.id.cover_imv_1);
        rightTopCover = (ImageView) this.findViewById(R.id.cover_imv_2);
        rightBottomCover = (ImageView) this.findViewById(R.id.cover_imv_3);
        imageViews.add(leftCover);
        imageViews.add(rightTopCover);
        imageViews.add(rightBottomCover);

        leftTitle = (TextView) this.findViewById(R.id.title_tv_1);
        rightTopTitle = (TextView) this.findViewById(R.id.title_tv_2);
        rightBottomTitle = (TextView) this.findViewById(R.id.title_tv_3);
        imageViews.add(leftTitle);
        imageViews.add(rightTopTitle);
        imageViews.add(rightBottomTitle);

        leftSummary = (TextView) this.findViewById(R.id.summary_tv_1);
        rightTopSummary = (TextView) this.findViewById(R.id.summary_tv_2);
        rightBottomSummary = (TextView) this.findViewById(R.id.summary_tv_3);
        imageViews.add(leftSummary);
        imageViews.add(rightTopSummary);
        imageViews.add(rightBottomSummary);

        leftDot = (ImageView) this.findViewById(R.id.book_recom_l_dot);
        rightTopDot = (ImageView) this.findViewById(R.id.book_recom_rt_dot);
        rightBottomDot = (ImageView) this.findViewById(R.id.book_recom_rb_dot);
        dotViews.add(leftDot);
        dotViews.add(rightTopDot);
        dotViews.add(rightBottomDot);

        leftDotIcon = (ImageView) this.findViewById(R.id.book_recom_l_dotIcon);
        rightTopDotIcon = (ImageView) this.findViewById(R.id.book_recom_rt_dotIcon);
        rightBottomDotIcon = (ImageView) this.findViewById(R.id.book_recom_rb_dotIcon);
        dotIconViews.add(leftDotIcon);
        dotIconViews.add(rightTopDotIcon);
        dotIconViews.add(rightBottomDotIcon);
    }

    /**
     * Only big images are loaded here; other view types are ignored. The click callback is set
     * before the empty-URL check, so a big image without a URL still reacts to taps.
     */
    private void loadImage(View aView, String cover) {
        if (aView == null || !(aView instanceof ImitateAndroidLImageView)) {
            return;
        }
        ImitateAndroidLImageView cv = (ImitateAndroidLImageView) aView;
        cv.setClickCallback(this);
        if (cover == null || cover.equals("")) {
            return;
        }
        if (cv != null) {
            // A cached bitmap is shown at once. Otherwise the view waits in pendingImages, tagged
            // with its URL, until imageLoaded.
            Bitmap bitmap = imageCache.getCachedBitmap(cover);
            if (bitmap != null) {
                ImageUtil.setBitmap(cv, bitmap);
            } else {
                cv.setTag(cover);
                pendingImages.add(cv);
                imageCache.loadImage(AppConfig.IMAGE_CACHE_PATH, cover, this,
                        true);
            }
        }
    }

    /**
     * Empties one cell before rebinding. Without this, setTitle would leave the previous item's
     * text in place when the new value is empty.
     */
    private void clearCell(ImageView cover, TextView title, TextView summary) {
        if (cover != null)
            cover.setImageDrawable(null);
        if (title != null)
            title.setText(null);
        if (summary != null)
            summary.setText(null);
    }

    /**
     * Binds at most three items and ignores any extra. With fewer items, the later cells stay
     * cleared. Big images are not cleared here.
     */
    private void bindItems(List items) {
        clearCell(leftCover, leftTitle, leftSummary);
        clearCell(rightTopCover, rightTopTitle, rightTopSummary);
        clearCell(rightBottomCover, rightBottomTitle, rightBottomSummary);
        for (int i = 0; i < items.size() && i < 3; i++) {
            RecInfo item = (RecInfo) items.get(i);
            // Items without a description use the big image layout, others the cover/title/summary cells
            if(item.getDescription() == null || item.getDescription().equals("")) {
                loadImage(imageViews.get(i), item.getImageUrl());
                imageViews.get(i).setVisibility(View.VISIBLE);
                // Layout visibility is set for each item in turn, so the last bound item decides
                // whether the big layout or the cell layouts are shown.
                bigLayout.setVisibility(View.VISIBLE);
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
            } else {
                imageViews.get(i).setVisibility(View.GONE);
                bigLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.VISIBLE);
                // Offsets 3, 6 and 9 select slot i's cover, title and summary. For example, slot 1
                // uses indices 4, 7 and 10. The description goes into the summary view.
                loadCover(imageViews.get(i + 3), item.getImageUrl());
                setTitle(imageViews.get(i + 6), item.getTitle());
                setTitle(imageViews.get(i + 9), item.getDescription());
            }
            updateDotState(item, i);
        }
    }

    // Dot type 0 uses the plain dot, type 1 the dot icon
    private void updateDotState(RecInfo recInfo, int i) {
        // Items without an id keep their current dot state.
        String id = recInfo.getId();
        if (id == null || id.equals("")) {
            return;
        }
        // If the dot should show, the view for the dot type is made visible; otherwise it is
        // hidden. A dot type that is missing, non-numeric, or not 0 or 1 changes nothing.
        boolean b = stateChecker.shouldShowDot(context, id);
        if (b) {
            if (recInfo.getDotType() == null || "".equals(recInfo.getDotType()) || !StringUtils.isNumeric(recInfo.getDotType())) {
                return;
            }

            if (Integer.valueOf(recInfo.getDotType()).intValue() == 0) {
                ((View) dotViews.get(i)).setVisibility(View.VISIBLE);
            } else if (1 == Integer.valueOf(recInfo.getDotType()).intValue()) {
                ((View) dotIconViews.get(i)).setVisibility(View.VISIBLE);
            }
        } else {
            if (recInfo.getDotType() == null || "".equals(recInfo.getDotType()) || !StringUtils.isNumeric(recInfo.getDotType())) {
                return;
            }

            if (Integer.valueOf(recInfo.getDotType()).intValue() == 0) {
                ((View) dotViews.get(i)).setVisibility(View.GONE);
            } else if (1 == Integer.valueOf(recInfo.getDotType()).intValue()) {
                ((View) dotIconViews.get(i)).setVisibility(View.GONE);
            }
        }    



    }

    /**
     * Text is set only for a non-empty value on a TextView. Empty input leaves the current text,
     * which clearCell has already emptied.
     */
    private void setTitle(View aView, String title) {
        if (!(aView instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) aView;
        if (title == null || title.equals("")) {
            return;
        }
        if (tv != null) {
            tv.setText(title);
        }
    }

    /**
     * An empty URL hides the cover; a non-empty one shows it again.
     */
    private void loadCover(View aView, String cover) {
        if (!(aView instanceof ImageView)) {
            return;
        }
        ImageView cv = (ImageView) aView;
        if (cover == null || cover.equals("")) {
            cv.setVisibility(View.GONE);
            return;
        }
        cv.setVisibility(View.VISIBLE);
        if (cv != null) {
            Bitmap bitmap = imageCache.getCachedBitmap(cover);
            if (bitmap != null) {
                ImageUtil.setBitmap(cv, bitmap);
            } else {
                cv.setTag(cover);
                pendingCovers.add(cv);
                imageCache.loadImage(AppConfig.IMAGE_CACHE_PATH, cover, this,
                        true);
            }
        }
    }

    /*
     * @see com.norrobex.util.ImageLoadListener#imageLoaded(android.graphics.Bitmap,
     * java.lang.String)
     */
    @Override
    public void imageLoaded(Bitmap bitmap, String imageUrl) {
        // Only the first pending view whose tag equals the URL is filled and removed.
        // pendingImages is searched before pendingCovers. Each removal is followed at once by
        // return or break, so the iterator is never used after the list changes.
        Iterator imageIterator = pendingImages.iterator();
        while(imageIterator.hasNext()) {
            ImitateAndroidLImageView image = (ImitateAndroidLImageView) imageIterator.next();
            if (image == null || image.getTag() == null
                    || !((String) image.getTag()).equals(imageUrl)) {
                continue;
            }
            ImageUtil.setBitmap(image, bitmap);
            pendingImages.remove(image);
            return;
        }
        Iterator iterator = pendingCovers.iterator();
        while (iterator.hasNext()) {
            ImageView image = (ImageView) iterator.next();
            if (image == null || image.getTag() == null
                    || !((String) image.getTag()).equals(imageUrl)) {
                continue;
            }
            ImageUtil.setBitmap(image, bitmap);
            pendingCovers.remove(image);
            break;
        }
    }

    /*
     * @see com.norrobex.util.ImageLoadListener#isRecycle()
     */
    @Override
    public boolean isRecycle() {
        // Always false, so loaded images keep being delivered to this view.
        return false;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Maps the tapped cell layout to slot 0-2 and its item. The data must hold an item at that
        // slot.
        int index = 0;
        RecInfo item = null;
        if (v == leftLayout) {
            index = 0; 
            item = (RecInfo) data.getItems().get(0);
        } else if (v == rightTopLayout) {
            index = 1;
            item = (RecInfo) data.getItems().get(1);
        } else if (v == rightBottomLayout) {
            index = 2;
            item = (RecInfo) data.getItems().get(2);
        }
        jumper.open(context, item);
        // A dot type that is missing, empty, non-numeric, or not 0 or 1 leaves the dot as it is.
        if (item.getDotType() == null || "".equals(item.getDotType()) || !StringUtils.isNumeric(item.getDotType())) {
            return;
        }

        if (Integer.valueOf(item.getDotType()).intValue() == 0) {
            hideIfRead((View) dotViews.get(index), item.getId(), true);
        } else if (1 == Integer.valueOf(item.getDotType()).intValue()) {
            hideIfRead((View) dotIconViews.get(index), item.getId(), true);
        }
    }


    /*
     * @see
     * jb.activity.mbook.ViewFactory.ClickCallback#handleClick(android.view.View)
     */
    @Override
    public void handleClick(View aView) {
        // Same mapping as onClick, for taps on the big images that arrive through ClickCallback.
        int index = 0;
        RecInfo item = null;
        if (aView instanceof ImitateAndroidLImageView) {
            if (aView == leftImage) {
                index = 0;
                item = (RecInfo) data.getItems().get(0);
            } else if (aView == rightTopImage) {
                index = 1;
                item = (RecInfo) data.getItems().get(1);
            } else if (aView == rightBottomImage) {
                index = 2;
                item = (RecInfo) data.getItems().get(2);
            }
        }
        jumper.open(context, item);
        if (item.getDotType() == null || "".equals(item.getDotType()) || !StringUtils.isNumeric(item.getDotType())) {
            return;
        }

        if (Integer.valueOf(item.getDotType()).intValue() == 0) {
            hideIfRead((View) dotViews.get(index), item.getId(), true);
        } else if (1 == Integer.valueOf(item.getDotType()).intValue()) {
            hideIfRead((View) dotIconViews.get(index), item.getId(), true);
        }
    }

    /**
     * Hides the view only when markClicked returns true for the id. b is passed through unchanged.
     */
    public void hideIfRead(View view, String id, boolean b) {
        if (stateChecker.markClicked(context, id, b)) {
            view.setVisibility(View.GONE);
        }
    }

}
