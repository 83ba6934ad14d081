package app.activity.mbook.ViewFactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.DialogHost;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.protocol.data.RecInfo;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageLoader;
import com.norrobex.util.StringUtils;
import jb.activity.mbook.theme.BackgroundUtil;
import jb.activity.mbook.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import jb.activity.mbook.ViewFactory.BookClickHandler;
import jb.activity.mbook.ViewFactory.ReadStateChecker;

/**
 * Binds flagged book rows. Each row has a cover, name, author or latest-chapter line, an unread
 * dot, a flag badge and a coupon label. It also handles the clicks on the row and on the flag.
 */
public class FlagBookAdapter extends BaseAdapter implements View.OnClickListener, ImageLoadListener {
    private ThemeManager config;
    private Context context;
    private ImageLoader imageLoader;
    private BookClickHandler flagHelper;
    private LayoutInflater inflater;
    private List items;
    /**
     * Set on every getView call, so it holds the most recently bound row, not the clicked one.
     */
    FlagBookHolder holder;
    private List pendingImages;
    private ReadStateChecker displayHelper;

    public FlagBookAdapter(Context ctx) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.items = new ArrayList();
        this.pendingImages = new ArrayList();
        this.flagHelper = BookClickHandler.getInstance();
        this.config = ThemeManager.getInstance();
        this.imageLoader = ImageCacheProvider.getInstance();
        this.displayHelper = ReadStateChecker.getInstance();
    }

    /**
     * Shows the view only while the book is unread. A null or empty id leaves the visibility
     * unchanged.
     */
    private void setVisibilityFor(View view, String bookId) {
        if (bookId != null) {
            if (!bookId.equals("")) {
                if (this.displayHelper.isUnread(this.context, bookId)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadCover(ImageView img, String url) {
        if (url == null || url.equals("") || img == null) {
            img.setVisibility(View.GONE);
            return;
        }
        // The normalized URL is used for the cache lookup, for the tag and for the load.
        // imageLoaded compares against the tag, so these three must match.
        Bitmap bitmap = this.imageLoader.getCached(StringUtils.normalizeUrl(url));
        if (bitmap != null) {
            img.setImageBitmap(bitmap);
        } else {
            img.setTag(StringUtils.normalizeUrl(url));
            this.pendingImages.add(img);
            this.imageLoader.load(AppConfig.imageCacheDir, StringUtils.normalizeUrl(url), this, true);
        }
    }

    /**
     * A null or empty text hides the view. A zero colour keeps the existing style and sets only
     * the text.
     */
    private void bindFlag(TextView tv, String text, int color) {
        if (text == null || text.equals("") || tv == null) {
            tv.setVisibility(View.GONE);
            return;
        }
        // 仅对有效的颜色值绘制圆角边框背景
        if (color != 0 && String.valueOf(color).length() >= 6) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(20.0f);
            bg.setStroke(1, color);
            bg.setColor(this.context.getResources().getColor(17170445));
            tv.setTextColor(color);
            tv.setBackgroundDrawable(bg);
        }
        tv.setText(text);
    }

    /**
     * Marks the book read. The view is hidden only when markRead returns true, and the list is
     * then invalidated either way.
     */
    public void removeFlag(View view, String bookId, boolean remove) {
        if (this.displayHelper.markRead(this.context, bookId, remove)) {
            view.setVisibility(View.GONE);
        }
        notifyDataSetInvalidated();
    }

    /**
     * Copies into the existing list instead of keeping the caller's list. A null list clears all
     * items.
     */
    public void setItems(List ls) {
        if (ls != null) {
            this.items.clear();
            this.items.addAll(ls);
            return;
        }
        this.items.clear();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        this.holder = null;
        if (view == null) {
            view = this.inflater.inflate(R.layout.layout_flag_book_item, null);
            this.holder = new FlagBookHolder(this);
            this.holder.itemLayout = (LinearLayout) view.findViewById(R.id.flag_book_lay_llyt);
            this.holder.itemLayout.setOnClickListener(this);
            this.holder.cover = (ImageView) view.findViewById(R.id.flag_book_cover_iv);
            this.holder.name = (TextView) view.findViewById(R.id.flag_book_name_tv);
            this.holder.author = (TextView) view.findViewById(R.id.flag_book_author_tv);
            this.holder.flag = (TextView) view.findViewById(R.id.flag_book_flag_tv);
            this.holder.flag.setOnClickListener(this);
            this.holder.dot = (ImageView) view.findViewById(R.id.flag_book_dot);
            this.holder.dotIcon = (ImageView) view.findViewById(R.id.flag_book_dotIcon);
            this.holder.coupons = (TextView) view.findViewById(R.id.flag_book_coupons);
            view.setTag(this.holder);
        } else {
            this.holder = (FlagBookHolder) view.getTag();
        }
        RecInfo item = (RecInfo) this.items.get(position);
        if (item != null) {
            loadCover(this.holder.cover, item.getImageUrl());
            bindFlag(this.holder.name, item.getName(), 0);
            // Types 22 and 23 show the latest chapter. Type 24 passes an empty text, which hides
            // the author line. Any other type shows the author.
            if (item.getType() == 22 || item.getType() == 23) {
                if (!TextUtils.isEmpty(item.getLatestChapter())) {
                    bindFlag(this.holder.author, "最新更新至" + item.getLatestChapter() + "话", 0);
                }
            } else if (item.getType() == 24) {
                bindFlag(this.holder.author, "", 0);
            } else if (!TextUtils.isEmpty(item.getAuthor())) {
                bindFlag(this.holder.author, item.getAuthor(), 0);
            }
            // The dot type must be numeric. A value of 0 uses the dot, 1 uses the dot icon, and
            // anything else touches neither.
            if (!(item.getDotType() == null || "".equals(item.getDotType()) || !StringUtils.isNumeric(item.getDotType()))) {
                if (Integer.valueOf(item.getDotType()).intValue() == 0) {
                    setVisibilityFor(holder.dot, String.valueOf(item.getBookId()));
                } else if (1 == Integer.valueOf(item.getDotType()).intValue()) {
                    setVisibilityFor(holder.dotIcon, String.valueOf(item.getBookId()));
                }
            }
            if (item.getFlag() == null || item.getFlag().equals("")) {
                this.holder.flag.setVisibility(View.GONE);
            } else {
                this.holder.flag.setVisibility(View.VISIBLE);
                int argb = this.config.getFlagColor(this.context, item.getFlag());
                BackgroundUtil.applyRadius(this.context, this.holder.flag, argb, 30.0f);
                BackgroundUtil.applyColors(this.context, this.holder.flag, argb, this.context.getResources().getColor(R.color.white));
                this.holder.flag.setText(item.getFlag());
            }
            // The coupon label shows only when both type and text are present. Type "0" and type
            // "1" pick different backgrounds, and any other type keeps the current background.
            if (TextUtils.isEmpty(item.getCouponType())) {
                holder.coupons.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(item.getCouponText())) {
                holder.coupons.setVisibility(View.GONE);
            } else {
                holder.coupons.setVisibility(View.VISIBLE);
                if (item.getCouponType().equals("0")) {
                    holder.coupons.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ccoupons));
                } else if (item.getCouponType().equals("1")) {
                    holder.coupons.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dcoupons));
                }
                holder.coupons.setText(item.getCouponText());
            }
            // onClick tells the two targets apart by tag type. The row carries an Integer
            // position, and the flag carries its String URL.
            this.holder.itemLayout.setTag(Integer.valueOf(position));
            this.holder.flag.setTag(item.getFlagUrl());
        }
        return view;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String url) {
        Iterator it = this.pendingImages.iterator();
        while (it.hasNext()) {
            ImageView img = (ImageView) it.next();
            // Only the first matching image is filled. The method returns straight after the
            // remove, so the iterator is not used again.
            if (img != null && img.getTag() != null && ((String) img.getTag()).equals(url)) {
                img.setImageBitmap(bitmap);
                this.pendingImages.remove(img);
                return;
            }
        }
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // A String tag comes from the flag badge and opens its URL. A null flag URL leaves no tag,
        // so the click does nothing.
        if (v != null && v.getTag() != null && (v.getTag() instanceof String) && (this.context instanceof DialogHost)) {
            ProtocolHelper.openLink((DialogHost) this.context, null, null, (String) v.getTag(), 0);
        } else if (v != null && v.getTag() != null && (v.getTag() instanceof Integer) && (this.context instanceof DialogHost) && (v instanceof LinearLayout)) {
            this.flagHelper.handleClick(this.context, (RecInfo) this.items.get(((Integer) v.getTag()).intValue()));
            int p = ((Integer) v.getTag()).intValue();
            String dotType = ((RecInfo) this.items.get(p)).getDotType();
            if (!(dotType == null || "".equals(dotType) || !StringUtils.isNumeric(dotType))) {
                if (Integer.valueOf(dotType).intValue() == 0) {
                    removeFlag(this.holder.dot, String.valueOf(((RecInfo) this.items.get(((Integer) v.getTag()).intValue())).getBookId()), true);
                } else if (1 == Integer.valueOf(dotType).intValue()) {
                    removeFlag(this.holder.dotIcon, String.valueOf(((RecInfo) this.items.get(((Integer) v.getTag()).intValue())).getBookId()), true);
                }
            }
        }
    }
}
