/*
 * Full-screen activity that shows an ad feed passed in through its Intent. It reads the origin,
 * show number and book id from the extras. For the OP origin it binds the serialized AdData to a
 * grid, routes item taps to AdItemClickListener and the close button to finish, stores a key for
 * the book through NightModeHelper and fires the impression-tracking URLs. If the origin is OP but
 * the data is missing or empty, it closes itself at once.
 */
package jb.activity.mbook.business.adview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.chick.read.R;
import com.norrobex.account.AccountManager;
import com.norrobex.util.ImageCacheProvider;
import com.norrobex.util.ImageLoadListener;
import com.norrobex.util.ImageManager;
import com.norrobex.protocol.data.UserInfo;

import jb.activity.mbook.util.NightModeHelper;
import jb.activity.mbook.business.adview.feed.AdAdapter;
import jb.activity.mbook.business.adview.feed.AdData;
import jb.activity.mbook.business.adview.feed.AdLoader;

/**
 * Activity层的广告条控件
 */
public class AdviewDependencyActivity extends Activity implements
        View.OnClickListener, ImageLoadListener {

    /**
     * @Fields ADVIEW_ORIGIN_KEY : intent的关键字，广告来源
     */
    public static final String ADVIEW_ORIGIN_KEY = "ad_origin";

    /**
     * @Fields ADVIEW_OP_EXTRA_KEY : 欧朋广告关键字
     */
    public static final String ADVIEW_OP_EXTRA_KEY = "ad_op_extra";

    /**
     * @Fields ADVIEW_GDT, ADVIEW_OP : 广告来源：GDT：广点通，OP：欧朋
     */
    public static final String ADVIEW_GDT = "ad_gdt";
    public static final String ADVIEW_OP = "ad_op";

    /**
     * @Fields ADVIEW_SHOW_COUNT : 广告显示序号
     */
    public static final String ADVIEW_SHOW_COUNT = "adview_show_count";

    /**
     * @Fields ADVIEW_BOOK_ID_KEY : intent的关键字，书籍编号
     */
    public static final String ADVIEW_BOOK_ID_KEY = "book_id";

    // 按钮
    private Button closeButton;
    // 用户信息
    private UserInfo bookInfo;

    private String bookId;// 书籍编号
    private String origin; // 广告来源

    private Intent intent;
    private GridView adGrid;// 欧朋广告区
    private AdAdapter adapter;

    private int showCount;// 第几次显示。

    private ImageCacheProvider imageManager;// 图片加载器

    /**
     * Must run before the origin branch in onCreate, because that branch reads intent, origin,
     * showCount, bookId and bookInfo, which are set here. showCount defaults to 0 when the extra
     * is absent.
     */
    private void readIntentExtras() {
        intent = getIntent();
        origin = intent.getStringExtra(ADVIEW_ORIGIN_KEY);
        showCount = intent.getIntExtra(ADVIEW_SHOW_COUNT, 0);
        bookId = intent.getStringExtra(ADVIEW_BOOK_ID_KEY);
        imageManager = ImageManager.getProvider();
        bookInfo = AccountManager.getInstance().getUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before findViewById can find the grid and the close
        // button.
        setContentView(R.layout.activity_adview_dependency_old);
        adGrid = (GridView) findViewById(R.id.adview_table);
        closeButton = (Button) findViewById(R.id.adview_close_btn);
        readIntentExtras();
        AdData data;
        String adKey;
        // Only the OP origin is handled; for any other origin value nothing is bound, and the
        // activity stays as inflated.
        if (ADVIEW_OP.equals(origin)) {
            // 欧朋广告
            data = (AdData) intent.getSerializableExtra(ADVIEW_OP_EXTRA_KEY);
            // The activity finishes instead of showing an empty grid when the extra is missing or
            // holds no items.
            if (data != null && data.getMetaItems().size() > 0) {
                adapter = new AdAdapter(this);
                adapter.setAdData(data);
                adGrid.setAdapter(adapter);
                adGrid.setOnItemClickListener(new AdItemClickListener(this,
                        data));
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(this);
                // 存储广告序号

                adKey = AdviewManager.buildKey(
                        "AD-OUPENG",
                        272, true, showCount, null,
                        bookInfo == null ? null : bookInfo.getUserId());
                // The key layout comes from AdviewManager.buildKey; with showCount 2 and user id
                // u1 it is AD-OUPENG_272_true_2_<today as yyyy&&MM&&dd.Z>_u1, and with no user the
                // last part is 00000000. It is stored under the book id, where
                // AdviewManager.createInterstitial reads it back.
                NightModeHelper.saveAdKey(this, bookId, TextUtils.isEmpty(adKey) ? ""
                        : adKey);
                // 统计：成功预请求数
                AdLoader.prefetch(data.getImpressionTracks());
            } else {
                finish();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the close button finishes the activity; other views routed here are ignored.
        if (v != null && v == closeButton) {
            finish();
        }
    }

    /**
     * Image load callbacks are accepted but not acted on.
     */
    @Override
    public void imageLoaded(Bitmap bitmap, String imgPath) {
    }

    @Override
    public boolean isRecycle() {
        return false;
    }

}
