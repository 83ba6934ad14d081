/*
 * Shows the reader's tool menu as an overlay: a top bar (back, bookshelf, bookmark, reward,
 * comment), a bottom button row, and panels for font size and typeface, brightness, settings with
 * theme thumbnails, reading progress and auto-read controls. The constructor inflates the layout,
 * caches the views and registers this object as click and seek-bar listener, so every tap lands in
 * onClick, which dispatches by view identity. The toggle methods keep the panels from overlapping
 * by hiding siblings before showing one. Reader state lives in static AppConfig fields (skinId,
 * brightness levels, fontSize, canvasMode, followSystemLight), which these methods change, persist
 * through ConfigManager and push to the activity or controller. updateMenuState reloads the menu
 * from the current controller and runs again on every chapter load, while FontManager callbacks
 * reach the UI through the handler.
 */
package com.norrobex.readpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.config.ConfigManager;
import com.norrobex.font.FontManager;
import com.norrobex.font.ReadStateListener;
import com.norrobex.introduction.BookIntroductionActivity;
import com.norrobex.protocol.data.TypefaceInfo;
import com.norrobex.setting.ReadSettingActivity;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.ActivityUtil;
import com.norrobex.util.ImageUtil;
import com.norrobex.util.KeyboardUtil;
import com.jb.autoread.AutoReadManager;
import com.jb.autoread.AutoReadPosition;
import com.jb.autoread.AutoReadState;
import com.jb.reader.config.ThemeConfig;
import com.jb.reader.control.ReaderController;
import com.jb.reader.theme.ThemeInfo;
import com.jb.cmreader.introduction.CMReadBookIntroductionActivity;
import com.jb.config.ReadConfigProvider;
import com.jb.controller.CmReadController;
import com.jb.controller.OnlineReadController;
import com.jb.controller.ReadController;
import com.jb.page.ReadPageState;
import com.jb.render.PageRenderer;
import com.jb.render.ThemeLoader;
import jb.activity.mbook.util.NightModeHelper;

import java.util.ArrayList;

/**
 * 阅读器工具菜单
 */
public class ReadMenuViewEx extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ReadStateListener {
	// 最低亮度
	private static int minBrightness = 10;
	// 亮度低于最低亮度时记录的进度值
	private static int lowBrightnessFloor = 0;

	// 消息队列
	private Handler handler = null;

	// 顶部栏
	private View emptyView = null;
	/**
	 * When false, dispatchTouchEvent swallows every event. It is cleared after a font size change
	 * or a progress drag, and only enableTouch sets it back.
	 */
	private boolean touchEnabled = true;
	private LinearLayout backLayout = null;
	private TextView titleView = null;
	private ImageView backToBookshelfView = null;
	private ImageView markView = null; //书签
	//底部栏
	private View buttonMenuLayout = null;
	private TextView catalogView = null;
	private TextView fontView = null;
	private TextView lightView = null;
	private TextView dayNightView = null;
	private TextView settingView = null;
	
	/**
	 * Placeholder colors; the constructor replaces both with resource colors before any panel uses
	 * them.
	 */
	private int selectedColor = 0xff1daec7;
	private int unselectedColor = 0xffffffff;

	// 三角
	private int arrowHalfWidth = 0;
	/**
	 * Arrow that points at the active bottom button. toggleFontPanel and toggleLightPanel set its
	 * left margin, and onMeasure shifts it by half its width.
	 */
	private View arrowView = null;

	// 进度提示条
	TextView progressTipView = null;
	/**
	 * Hides the tip after the delay set in showProgressTip; that method cancels any pending copy
	 * first, so only the latest timer fires.
	 */
	protected Runnable hideTipTask = new Runnable() {
		public void run() {
			progressTipView.setVisibility(View.GONE);
		}
	};

	// 字号
	private LinearLayout fontLayout = null;
	/**
	 * Stays 0 until the recommend icon is first measured while visible; onMeasure uses 0 to mean
	 * its margins have not been adjusted yet.
	 */
	int fontIconHalfWidth = 0;
	View xinheiLayout = null;// 新黑体
	View recommendIcon = null;
	private View fontMinusView = null;
	private View fontPlusView = null;
	private TextView defaultFontView = null;
	private TextView xinheiFontView = null;

	// 字体加载进度
	TextView fontProgressView = null;

	// 亮度
	private View lightLayout = null;
	private SeekBar lightSeekBar = null;
	private Button lightMinusButton = null;
	private Button lightPlusButton = null;
	private TextView systemLightView = null;

	// 设置
	private View settingLayout = null;
	private TextView orientationView = null;
	private TextView moreSettingView = null;
	HorizontalScrollView themeScrollView = null;
	LinearLayout themeLayout = null;
	ImageView themeMoreView = null;

	// 进度
	private View progressLayout = null;
	private SeekBar progressSeekBar = null;
	private TextView progressText = null;
	private View progressMinusView = null;
	private View progressPlusView = null;

	// 主题drawables
	protected Drawable[] unselectedThemeDrawables = null;
	/**
	 * Filled once in buildThemeList, parallel to the selected array above and to ThemeLoader's
	 * theme list, with the same index for the same theme.
	 */
	protected Drawable[] selectedThemeDrawables = null;

	//自动阅读界面
	private View autoReaderLayout = null;
	private View autoReaderView = null;
	private TextView autoReaderSwitchView = null;
	
	/**
	 * Every thumbnail made in buildThemeList carries its ThemeInfo as the view tag, so one
	 * listener serves all of them.
	 */
	protected OnClickListener themeClickListener = new OnClickListener() {
		public void onClick(View view) {
			ThemeInfo theme = (ThemeInfo) view.getTag();
			ThemeLoader.getInstance((Activity) getContext()).applyTheme(theme);
		}
	};

	/**
	 * Set by casting the constructor's context, so this view can only be inflated inside a
	 * BookReadActivity; any other context throws ClassCastException.
	 */
	BookReadActivity activity;
	
	private View rewardView;//打赏红包
	 View commentView;//读者点评

	private TextView autoReaderTimeText;
	private TextView autoReaderOnOffView;
	private View autoReaderAddView;
	private TextView autoReaderReductionView;
	private TextView autoReaderTopView;
	private TextView autoReaderRightView;
	private TextView autoReaderLeftView;
	private TextView autoReaderBottomView;
	
	/**
	 * Builds the whole view tree once. Each view that needs a tap response gets this object as its
	 * listener, and both seek bars report to onProgressChanged.
	 */
	public ReadMenuViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);	
		activity = (BookReadActivity) context;
		selectedColor = activity.getResources().getColor(
				R.color.readmenu_tvColor_sel);
		unselectedColor = activity.getResources().getColor(
				R.color.readmenu_tvColor_unsel);
		
		handler = new Handler();
		// Inflates the menu layout straight into this FrameLayout, so every findViewById below
		// searches that layout.
		inflate(getContext(), R.layout.mb_read_menu_ex, this);
		//===============顶部菜单================
		//空白
		emptyView = findViewById(R.id.empty);
		emptyView.setOnClickListener(this);
		//顶部偏移
		setPadding(0, ActivityUtil.getStatusBarHeight(), 0, 0);
		
		backLayout = (LinearLayout) findViewById(R.id.lyback);
		backToBookshelfView = (ImageView) findViewById(R.id.iv_backto_bs);
		//书架显示控制
		if (!AppConfig.isBookshelfEnabled()) {
			// Without the bookshelf feature the shortcut is hidden, but its click handler stays
			// registered.
			backToBookshelfView.setVisibility(View.GONE);
		}
		titleView = (TextView) findViewById(R.id.tvTitle);
		markView = (ImageView) findViewById(R.id.iv_mark);
		
		backLayout.setOnClickListener(this);
		backToBookshelfView.setOnClickListener(this);
		markView.setOnClickListener(this);
		
		//打赏和点评
		rewardView = findViewById(R.id.reward);
		commentView = findViewById(R.id.comment);
		
		rewardView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		
		//===============底部按钮====================
        buttonMenuLayout = findViewById(R.id.lyButtonMenu);
        catalogView = (TextView) findViewById(R.id.tvCata);
        fontView = (TextView) findViewById(R.id.tvFont);
        lightView = (TextView) findViewById(R.id.tvLight);
        dayNightView = (TextView) findViewById(R.id.tvDayOrNight);
        settingView = (TextView) findViewById(R.id.tvSetting);
        
        catalogView.setOnClickListener(this);
        fontView.setOnClickListener(this);
        lightView.setOnClickListener(this);
        dayNightView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        
        arrowView=findViewById(R.id.ivArrow);
        
        progressTipView=(TextView)findViewById(R.id.progressTip);

        //===============字号============================
        fontLayout=(LinearLayout)findViewById(R.id.lyFont);
        xinheiLayout=findViewById(R.id.lyXinhei);
        recommendIcon=findViewById(R.id.recom_ico);
        
        fontMinusView=findViewById(R.id.ivFontMinus);
        fontPlusView=findViewById(R.id.ivFontPlus);
        
        fontMinusView.setOnClickListener(this);
        fontPlusView.setOnClickListener(this);
        
        defaultFontView=(TextView)findViewById(R.id.tvTF_defalut);
        xinheiFontView=(TextView)findViewById(R.id.tvTF_Xinhei);
        fontProgressView=(TextView)findViewById(R.id.tf_progress);

        defaultFontView.setOnClickListener(this);
        xinheiLayout.setOnClickListener(this);
        //===============亮度============================
        lightLayout = findViewById(R.id.lyLight);
        lightSeekBar = (SeekBar) findViewById(R.id.seek_light);
        lightSeekBar.setOnSeekBarChangeListener(this);
        lightMinusButton = (Button) findViewById(R.id.btn_light_miuns);
        lightPlusButton = (Button) findViewById(R.id.btn_light_plus);
        
        lightMinusButton.setOnClickListener(this);
        lightPlusButton.setOnClickListener(this);
        
        systemLightView = (TextView) findViewById(R.id.tv_sys_light);
        systemLightView.setOnClickListener(this);
        
        //===============设置============================
        settingLayout = findViewById(R.id.lySetting);
        orientationView = (TextView) findViewById(R.id.tvOrientation);
        orientationView.setOnClickListener(this);
        moreSettingView = (TextView) findViewById(R.id.tvMoreSetting);
        moreSettingView.setOnClickListener(this);
        
        // 主题
        themeScrollView = (HorizontalScrollView) findViewById(R.id.hsv_theme);
        themeScrollView.setFadingEdgeLength(0);
        
        // 自动阅读
        autoReaderLayout = findViewById(R.id.lyAutoReader);
        autoReaderView = findViewById(R.id.tvAotuReader);
        autoReaderView.setOnClickListener(this);
        autoReaderSwitchView = (TextView) findViewById(R.id.autoReaderSwitch);
        autoReaderSwitchView.setOnClickListener(this);

        autoReaderTimeText = (TextView) findViewById(R.id.autoreader_timetext);
        autoReaderOnOffView = (TextView) findViewById(R.id.autoreader_tip_onoff);
        autoReaderAddView = findViewById(R.id.autoreader_add);
        autoReaderReductionView = (TextView) findViewById(R.id.autoreader_reduction);
        autoReaderTopView = (TextView) findViewById(R.id.autoreader_top);
        autoReaderRightView = (TextView) findViewById(R.id.autoreader_right);
        autoReaderLeftView = (TextView) findViewById(R.id.autoreader_left);
        autoReaderBottomView = (TextView) findViewById(R.id.autoreader_bottom);
        
        autoReaderTopView.setOnClickListener(this);
        autoReaderRightView.setOnClickListener(this);
        autoReaderLeftView.setOnClickListener(this);
        autoReaderBottomView.setOnClickListener(this);
        autoReaderOnOffView.setOnClickListener(this);
        autoReaderAddView.setOnClickListener(this);
        autoReaderReductionView.setOnClickListener(this);
        
        // Consumes any touch that no child handles, so taps on empty parts of the menu never reach
        // the page behind it.
        setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
        // Returns false so the scroll view still scrolls. Each touch also rechecks whether the
        // more-themes arrow is needed.
        themeScrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				updateThemeMoreArrow();
				return false;
			}
		});
        themeLayout = (LinearLayout) findViewById(R.id.ly_theme);
        themeMoreView = (ImageView) findViewById(R.id.btn_theme_more);
        themeMoreView.setOnClickListener(this);
        
        //============进度条============
        progressLayout = findViewById(R.id.lyProgress);
        progressMinusView = findViewById(R.id.btn_progress_minus);
        progressPlusView = findViewById(R.id.btn_progress_plus);
        progressText = (TextView) findViewById(R.id.tv_progress);
        
        progressMinusView.setOnClickListener(this);
        progressPlusView.setOnClickListener(this);
        
        progressSeekBar = (SeekBar) findViewById(R.id.seek_progress);
        progressSeekBar.setOnSeekBarChangeListener(this);
	}

	/**
	 * 切换显示模式
	 */
	public static synchronized void toggleCanvasMode(BookReadActivity activity) {
		// Any value other than 1, including 0, becomes 1, so repeated calls alternate between 0
		// and 1. The new mode is applied to the activity and screen and the page is rerendered
		// before the value is saved under "CanvasMode".
		AppConfig.canvasMode = (AppConfig.canvasMode == 1) ? 0 : 1;
		KeyboardUtil.setCanvasMode(activity, AppConfig.canvasMode);
		ActivityUtil.updateScreenMode(activity);
		refreshPageContent(activity);
		ConfigManager.getInstance().putInt("CanvasMode", AppConfig.canvasMode);
	}
	

	/**
	 * 重新渲染
	 */
	public static void refreshPageContent(BookReadActivity activity) {
		// Does nothing if there is no controller or renderer yet, so it is harmless to call before
		// a book has loaded.
		ReadController controller = activity.getController();
		if (controller != null) {
			PageRenderer pr = controller.getPageRenderer();
			if (pr != null) {
				pr.rerender();
			}
		}
	}

	// 设置亮度
	private void applyBrightness(int brightness) {
		// skinId 1 is the night skin (toggleDayNight turns night mode on for it). Day and night
		// levels are kept and saved under separate keys, so switching skins brings back each
		// skin's own brightness.
		if (AppConfig.skinId == 1) {
			AppConfig.nightBrightness = brightness;
			KeyboardUtil.setBrightness((Activity) activity, (float) AppConfig.nightBrightness);
			ConfigManager.getInstance().putInt("BGLightNight_new", AppConfig.nightBrightness);
		} else {
			AppConfig.dayBrightness = brightness;
			ConfigManager.getInstance().putInt("BGLight_new", AppConfig.dayBrightness);
			KeyboardUtil.setBrightness((Activity) activity, (float) AppConfig.dayBrightness);
		}
	}

	/*
	 * 恢复屏幕亮度：跟随系统时使用系统亮度，
	 * 夜间模式使用夜间亮度，否则使用白天亮度
	 */
	private void restoreBrightness() {

		// While following the system setting, -1 is passed in place of a stored level. Otherwise
		// the level of the current skin is used.
		if (AppConfig.followSystemLight) {
			KeyboardUtil.setBrightness(activity, -1.0F);
		} else if (AppConfig.skinId == 1) {
			KeyboardUtil.setBrightness((Activity) activity, (float) AppConfig.nightBrightness);
		} else {
			KeyboardUtil.setBrightness((Activity) activity, (float) AppConfig.dayBrightness);
		}
	}

	// 自动阅读
	private void updateAutoReadViews() {
		// The speed is shown as its absolute value, so its sign never appears in the label;
		// direction and on/off state are shown by the views below.
		int s = AutoReadManager.getInstance().getSpeed();
		String secondText = activity.getResources().getString(
				R.string.auto_read_1)
				+ Math.abs(s) + activity.getResources().getString(R.string.protocolview_4);
		SpannableString sp = new SpannableString(secondText);
		// The colored span runs from a fixed character offset of 7 to the end of the text, so
		// which part is highlighted depends on the length of the prefix string.
		sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color._1daec7)), 7, secondText.length(), 34);
		autoReaderTimeText.setText(sp);

		// All four direction buttons are reset to unselected first, so the one highlighted before
		// loses its highlight when the direction changes or auto-read stops going forward.
		autoReaderTopView.setTextColor(activity.getResources().getColor(R.color._ededed));
		autoReaderLeftView.setTextColor(activity.getResources().getColor(R.color._ededed));
		autoReaderRightView.setTextColor(activity.getResources().getColor(R.color._ededed));
		autoReaderBottomView.setTextColor(activity.getResources().getColor(R.color._ededed));

		autoReaderTopView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_unsel);
		autoReaderLeftView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_unsel);
		autoReaderRightView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_unsel);
		autoReaderBottomView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_unsel);

		// Only when auto-read is moving forward are the on/off switch and one direction button
		// highlighted; otherwise everything stays unselected.
		if (AutoReadManager.getInstance().isForward()) {
			autoReaderOnOffView.setTextColor(activity.getResources().getColor(R.color._1daec7));
			autoReaderOnOffView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_sel);
			
			AutoReadPosition direction = AutoReadManager.getInstance().getDirection();
			if (direction == AutoReadPosition.top_center) { // 顶部的中间
				autoReaderTopView.setTextColor(activity.getResources().getColor(R.color._1daec7));
				autoReaderTopView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_sel);
			} else if (direction == AutoReadPosition.bottom_center) {// 底部的中间
				autoReaderBottomView.setTextColor(activity.getResources().getColor(R.color._1daec7));
				autoReaderBottomView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_sel);
			} else if (direction == AutoReadPosition.center_left) {// 屏幕中间靠左
				autoReaderLeftView.setTextColor(activity.getResources().getColor(R.color._1daec7));
				autoReaderLeftView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_sel);
			} else if (direction == AutoReadPosition.center_right) {// 屏幕中间靠右
				autoReaderRightView.setTextColor(activity.getResources().getColor(R.color._1daec7));
				autoReaderRightView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_sel);
			}
		} else {
			autoReaderOnOffView.setTextColor(activity.getResources().getColor(R.color._ededed));
			autoReaderOnOffView.setBackgroundResource(R.drawable.mb_read_menu_autoread_text_shape_unsel);
		}
	}

	// 转换百分比
	protected int toPercent(float p) {
		// Negative input is clamped to 0 and the result is truncated, not rounded: 0.479 gives 47.
		// Values above 1 are not capped.
		if (p < 0) {
			p = 0.0f;
		}

		return (int) (100 * p);
	}

	// 创建主题drawable
	protected Drawable createThemeDrawable(int fillColor, boolean sel) {
		// Builds a two-layer rounded rectangle: an outer layer in the border color and an inner
		// fill inset by cornerPadding. The inner radius is cornerRadius minus the padding so the
		// corners stay concentric, e.g. radius 8 and padding 2 give an inner radius of 6. Selected
		// thumbnails use the blue border and their own padding size.
		Drawable[] drawables = new Drawable[2];
		int cornerRadius = getResources().getDimensionPixelSize(
				R.dimen.theme_thumbnail_corner);
		int cornerPadding = 0;
		int strokeColor = -1;
		if (sel) {
			cornerPadding = getResources().getDimensionPixelSize(
					R.dimen.theme_thumbnail_corner_padding_sel);
		} else {
			cornerPadding = getResources().getDimensionPixelSize(
					R.dimen.theme_thumbnail_corner_padding);
		}
		strokeColor = sel ? 0xff1daec7 : 0xff383838;

		drawables[0] = new GradientDrawable();
		((GradientDrawable) drawables[0]).setColor(strokeColor);
		((GradientDrawable) drawables[0]).setCornerRadius(cornerRadius);
		drawables[1] = new GradientDrawable();
		((GradientDrawable) drawables[1]).setColor(fillColor);
		((GradientDrawable) drawables[1])
				.setCornerRadius(cornerRadius - cornerPadding);
		LayerDrawable frameDrawable = new LayerDrawable(drawables);
		frameDrawable.setLayerInset(1, cornerPadding, cornerPadding,
				cornerPadding, cornerPadding);

		return frameDrawable;
	}

	// 更新菜单状态
	public void updateMenuState() {
		// Without a controller the whole refresh is skipped, leaving every view as it was.
		ReadController controller = activity.getController(); 

		if (controller == null) {
			return;
		}
		// Page type 7 is the only case that fills and shows the progress panel. Every other type,
		// once a renderer exists, shows the reward and comment buttons instead.
		byte pageType = controller.getPageType();
		String display = controller.getDisplayName();

		// Update seek bar page progress text
		if (pageType == 7) {
			PageRenderer sr = PageRenderer.getCurrent();
			if ((sr != null)) {
				int value = toPercent(sr.getProgress());
				progressSeekBar.setProgress(value);
				progressText.setText(value + "%");
				toggleProgressPanel(true);
			}
		} else {
			if (PageRenderer.getCurrent() != null) {
				setRewardVisible(true,pageType);
			}
		}

		// Set menu title
		if ((display != null) && (display.length() > 0)) {
			titleView.setText(display);
		} else {
			titleView.setText(getResources().getString(R.string.back_action));
		}

		// Switch to the corresponding orientation
		Configuration config = getContext().getResources().getConfiguration();

		// The orientation and label change only when the layout differs from the device
		// orientation, so repeated calls change nothing.
		if ((config.orientation == Configuration.ORIENTATION_PORTRAIT)
				&& (fontLayout.getOrientation() != LinearLayout.VERTICAL)) {
			fontLayout.setOrientation(LinearLayout.VERTICAL);
			orientationView.setText(R.string.readmenuviewex_1);
		} else if ((config.orientation == Configuration.ORIENTATION_LANDSCAPE)
				&& (fontLayout.getOrientation() != LinearLayout.HORIZONTAL)) {
			fontLayout.setOrientation(LinearLayout.HORIZONTAL);
			orientationView.setText(R.string.readmenuviewex_2);
		}

		int resid = 0;
		String text = "";

		// The icon and label come from the other skin: skinId 1 selects the day drawable and day
		// text, any other value the night ones.
		if (AppConfig.skinId == 1) {
			resid = R.drawable.mb_readmenu_day;
			text = getResources().getString(R.string.readmenuviewex_3);
		} else {
			resid = R.drawable.mb_readmenu_night;
			text = getResources().getString(R.string.readmenuviewex_4);
		}

		// setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
		// the icon is not shown.
		Drawable drawable = getContext().getResources().getDrawable(resid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		dayNightView.setCompoundDrawables(null, drawable, null, null);
		dayNightView.setText(text);

		// Update seek bar light brightness
		updateBrightnessSeek();

		// Hide all panels
		toggleFontPanel(false);
		toggleLightPanel(false);
		toggleSettingPanel(false);

		updateFontFaceViews();
		FontManager.getInstance().setReadStateListener(this); // Set read state listener to FontManager

		//按当前阅读状态显示对应的面板
		if (AutoReadManager.getInstance().state == AutoReadState.NATURE) { // 自然阅读
			// In natural reading the bottom buttons and progress bar animate in. In any other
			// auto-read state the auto-read panel replaces the bottom row and only the top bar
			// animates.
			toggleAutoReadPanel(false);
			ImageUtil.animateTop((View) backLayout.getParent());
			ImageUtil.animateBottom(buttonMenuLayout);
			ImageUtil.animateProgress(progressLayout);
		}else{
			ImageUtil.animateTop((View) backLayout.getParent());
			toggleAutoReadPanel(true);
		}
	}

	// 章节加载完毕
	@Override
	public void onChapterLoaded(int page) {
		// Posted to the handler created in the constructor, so updateMenuState runs on that
		// thread's looper whichever thread delivers the callback.
		handler.post(new Runnable() {
			public void run() {
				// Update page progress text
				updateMenuState();
			}
		});
	}

	// 当阅读在线书出错时的处理
	@Override
	public void onLoadError(Exception e, final int failPage) {
		// Only shows a short disconnect toast; the failed page number is not used here.
		handler.post(new Runnable() {
			public void run() {
				Toast.makeText(getContext(), getResources().getString(R.string.book_read_disconnect), 0).show();
			}
		});
	}

	// 显示进度提示
	protected void showProgressTip(String s) {
		// Each call cancels the pending hide and starts a new one-second timer, so rapid taps keep
		// the tip visible until one second after the last tap.
		progressTipView.setText(s);
		progressTipView.setVisibility(View.VISIBLE);
		progressTipView.removeCallbacks(hideTipTask);
		progressTipView.postDelayed(hideTipTask, 1000L);
		
		//显示进度提示的时候需要关闭自动阅读面板
		toggleAutoReadPanel(false);
	}

	/**
	 * 改变字体大小
	 */
	protected void changeFontSize(boolean plus) {
		// Steps by 2 within ActivityUtil's limits. For example, with fontSize 20 and a maximum of
		// 22, plus applies 22; a second plus computes 24 and returns without a tip, a save or a
		// rerender.
		int newFontSize = AppConfig.fontSize;

		if (plus) {
			newFontSize += 2;
			if (newFontSize > ActivityUtil.maxFontSize) {
				return;
			}
		} else {
			newFontSize -= 2;
			if (newFontSize < ActivityUtil.minFontSize) {
				return;
			}
		}

		showProgressTip(newFontSize + "P");
		AppConfig.setFontSize(newFontSize);
		ConfigManager.getInstance().putInt("FontSize", newFontSize);
		refreshPageContent(activity);
		// Blocks further touches while the page rerenders at the new size, until enableTouch is
		// called.
		touchEnabled = false;
	}

	// 打赏按钮
	protected void setRewardVisible(boolean animate, final int pageType) {
		// When animating, both buttons are hidden first. Reward is shown unless the page type is
		// 9, and comment appears only after the reward animation ends, again only if the type is
		// not 9. The false branch resets both animations and hides them, which setVisibility uses
		// when the menu closes.
		if (animate) {
			commentView.setVisibility(View.GONE);
			rewardView.setVisibility(View.GONE);
			//不是版权页时显示打赏按钮
			if (pageType != 9) {
				rewardView.setVisibility(View.VISIBLE);
			}
			ImageUtil.animateReward(rewardView, new AnimationCallback() {
				public void onAnimationEnd() {
					if (pageType == 9) {
						return;
					}
					ImageUtil.resetAnimation(commentView);
					commentView.setVisibility(View.VISIBLE);
				}
			});
		} else {
			ImageUtil.resetAnimation(rewardView);
			ImageUtil.resetAnimation(commentView);
			rewardView.setVisibility(View.GONE);
			commentView.setVisibility(View.GONE);
		}
	}

	// 更新亮度SeekBar
	protected void updateBrightnessSeek() {
		// Stored levels are never below minBrightness, because setBrightnessLevel clamps them. A
		// stored value at or below 10 therefore shows the raw value last dragged to: dragging to 4
		// applies 10 but the bar shows 4. lowBrightnessFloor is static and starts at 0.
		int t = AppConfig.skinId == 1 ? AppConfig.nightBrightness : AppConfig.dayBrightness;
		if (t <= minBrightness) {
			t = lowBrightnessFloor;
		} 
		lightSeekBar.setProgress(t);
	}

	// 按百分比跳转
	protected void seekToPercent(int percent) {
		// Get read controller first
		ReadController controller = activity.getController();
		if (controller == null) {
			return;
		}

		// Get page type and render
		PageRenderer pr = PageRenderer.getCurrent();

		// The label updates even when there is no renderer to seek.
		progressText.setText(percent + "%");

		if (pr != null) {
			if (pr.isLoaded()) {
				// Positions are passed in hundredths of a percent, so 47% becomes 4700.
				controller.seekTo(percent * 100);
				controller.seekPending = false;
			} else {
				// If the renderer is not loaded yet, the target and a pending flag are stored on
				// the controller before load() starts.
				controller.seekPosition = percent * 100;
				controller.seekPending = true;
				pr.load();
			}
		}
	}

	// 字号面板
	protected void toggleFontPanel(boolean show) {
		TextView tv = fontView;
		LinearLayout layout = fontLayout;

		// The XOR is true only when the current visibility differs from the requested one. Hiding
		// an already hidden panel is a no-op and leaves the button's color and icon alone.
		if ((layout.getVisibility() == View.VISIBLE) ^ show) { // Need toggle
			int color = unselectedColor;
			int resId = R.drawable.mb_readmenu_font_size;

			if (show) {
				layout.setVisibility(View.VISIBLE);
				arrowView.setVisibility(View.VISIBLE);
				
				//显示界面控制
				toggleAutoReadPanel(false);
				
				// The xinhei row and recommend icon become visible on a later message-loop pass.
				// The arrow margin set next centers the arrow under the second of five equal
				// button slots: with width 1000 that is (1000/5)*1.5 = 300, minus arrowHalfWidth.
				handler.post(new Runnable() {
					public void run() {
						xinheiLayout.setVisibility(View.VISIBLE);
						recommendIcon.setVisibility(View.VISIBLE);
					}
				});
				((LinearLayout.LayoutParams) arrowView.getLayoutParams()).leftMargin = (int) ((float) (getWidth() / 5) * 1.5 - arrowHalfWidth);
				color = selectedColor;
				resId = R.drawable.mb_readmenu_font_size_sel;
			} else {
				layout.setVisibility(View.GONE);
				arrowView.setVisibility(View.GONE);
				recommendIcon.setVisibility(View.GONE);
			}

			tv.setTextColor(color);
			Drawable drawable = getContext().getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv.setCompoundDrawables(null, drawable, null, null);
		}
	}

	// 设置主题左右更多箭头
	protected void updateThemeMoreArrow() {
		// The arrow shows only when the thumbnails are wider than the viewport and hides only when
		// they are narrower; equal widths leave it unchanged.
		if (themeScrollView.getWidth() < themeLayout.getWidth()
				&& themeMoreView.getVisibility() != View.VISIBLE) {
			themeMoreView.setVisibility(View.VISIBLE);
			themeMoreView.postInvalidate();
		} else if (themeScrollView.getWidth() > themeLayout.getWidth()
				&& themeMoreView.getVisibility() == View.VISIBLE) {
			themeMoreView.setVisibility(View.GONE);
			themeMoreView.postInvalidate();
		}
	}

	// 设置亮度
	protected void setBrightnessLevel(int level) {
		// Input below the minimum is remembered for the seek bar and raised for the screen: level
		// 4 stores 4 as the floor, applies 10 and shows "10%". Levels of 10 or more leave the
		// floor as it was.
		if (level < minBrightness) {
			lowBrightnessFloor = level;
			level = minBrightness;	
		}
		showProgressTip(level + "%");
		applyBrightness(level);
	}

	// 亮度面板
	protected void toggleLightPanel(boolean show) {
		TextView tv = lightView;
		View layout = lightLayout;

		if ((layout.getVisibility() == View.VISIBLE) ^ show) { // Need toggle
			int color = unselectedColor;
			int resId = R.drawable.mb_readmenu_light;

			if (show) {
				layout.setVisibility(View.VISIBLE);
				// The arrow is centered under the middle (third) button: width/2 - arrowHalfWidth,
				// so width 1000 gives 500 minus half the arrow width.
				arrowView.setVisibility(View.VISIBLE);

				//显示界面控制
				toggleAutoReadPanel(false);
				
				((LinearLayout.LayoutParams) arrowView.getLayoutParams()).leftMargin = (getWidth() / 2 - arrowHalfWidth);

				color = selectedColor;
				resId = R.drawable.mb_readmenu_light_sel;

				// The seek bar and system-light label are recolored each time the panel opens, to
				// show whether brightness follows the system.
				updateLightSeekColors();
			} else {
				layout.setVisibility(View.GONE);
				arrowView.setVisibility(View.GONE);
			}

			tv.setTextColor(color);
			Drawable drawable = getContext().getResources().getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv.setCompoundDrawables(null, drawable, null, null);
		}
	}

	// 切换白天/黑夜
	protected void toggleDayNight() {
		// 1 becomes 2 and any other value becomes 1, so the first toggle from an unset skin goes
		// to night.
		if(AppConfig.skinId == 1) {
			AppConfig.skinId = 2;
		} else {
			AppConfig.skinId = 1;
		}
		if(AppConfig.skinId == 1){
			NightModeHelper.setNightMode(getContext(), true);
		}else{
			NightModeHelper.setNightMode(getContext(), false);
		}
		// A local broadcast tells other listeners in the app that night mode changed.
		LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("jb.activity.mbook.action_NIGHT_MODE_CHANGED"));
		// Update seekbar brightness
		updateBrightnessSeek();

		// Set screen brightness
		restoreBrightness();

		// Save configuration
		ConfigManager.getInstance().putInt("skinid", AppConfig.skinId);
		//阅读设置保存
		applyReadConfig();
		StatisticsManager.onEvent("read_page_day_night_mode");
	}

	// 进度面板
	protected void toggleProgressPanel(boolean show) {
		View layout = progressLayout;

		// Same XOR rule as the other panels: the panel changes only when its state differs from
		// the request.
		if ((layout.getVisibility() == View.VISIBLE) ^ show) { // Need toggle
			if (show) {
				layout.setVisibility(View.VISIBLE);
			} else {
				layout.setVisibility(View.GONE);
			}
		}
	}

	// 拦截touch事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is consumed (returns true) without reaching children while touch is disabled
		// or the reader is animating a page turn.
		return touchEnabled && !ReaderController.getInstance().isAnimating() ? super
				.dispatchTouchEvent(ev) : true;
	}

	// 构建主题列表
	protected void buildThemeList() {
		// Thumbnails are built only on the first call, while the layout is empty; later calls
		// leave the existing views and their selected marks as they are.
		if (themeLayout.getChildCount() == 0) {
			ArrayList<ThemeInfo> themes = ThemeLoader.getInstance((Activity) getContext()).themes;
			unselectedThemeDrawables = new Drawable[themes.size()];
			selectedThemeDrawables = new Drawable[themes.size()];

			for (int i = 0; i < themes.size(); i++) {
				ThemeInfo theme = themes.get(i);
				unselectedThemeDrawables[i] = createThemeDrawable(
						theme.backgroundColor, false);
				selectedThemeDrawables[i] = createThemeDrawable(theme.backgroundColor,
						true);

				ImageView imageView = new ImageView(getContext());
				imageView.setTag(theme);
				imageView.setOnClickListener(themeClickListener);
				imageView
						.setBackgroundDrawable(ThemeConfig.themeId == theme.id ? selectedThemeDrawables[i]
								: unselectedThemeDrawables[i]);

				int logSize = getResources().getDimensionPixelSize(
						R.dimen.theme_thumbnail_width);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(logSize, logSize);

				// Spacing goes between thumbnails only, so the first one sits flush with the
				// start.
				if (i > 0) {
					lp.leftMargin = getResources().getDimensionPixelSize(
							R.dimen.theme_thumbnail_leftmargin);
				}

				// The current theme gets the mark image on top of its selected background.
				if (ThemeConfig.themeId == theme.id) {
					imageView.setImageResource(R.drawable.mb_theme_mark);
				}

				themeLayout.addView(imageView, lp);
			}
		}
	}

	// 设置面板
	protected void toggleSettingPanel(boolean show) {
		// Opening settings hides every other panel and the bottom button row, and shows the
		// settings layout in their place.
		if (show) {
			toggleFontPanel(false);
			toggleLightPanel(false);
			toggleProgressPanel(false);
			toggleAutoReadPanel(false);//关闭自动阅读面板,显示设置面板

			// This must follow toggleAutoReadPanel(false), which makes the button row visible
			// again.
			buttonMenuLayout.setVisibility(View.GONE);
			settingLayout.setVisibility(View.VISIBLE);

			buildThemeList();

			// Runs after layout so that updateThemeMoreArrow compares measured widths, not the
			// zeros from before the first layout.
			post(new Runnable() {
				public void run() {
					updateThemeMoreArrow();
					themeLayout.scrollTo(0, 0);
				}
			});
		} else {
			// Hiding brings the button row back only if settings was actually open, so hide calls
			// from elsewhere leave the row alone.
			if (settingLayout.getVisibility() == View.VISIBLE) {
				buttonMenuLayout.setVisibility(View.VISIBLE);
				settingLayout.setVisibility(View.GONE);
			}
		}		
	}

	//阅读设置保存
	protected void  applyReadConfig() {
		ReadController controller = activity.getController();
		if (controller != null) {
			controller.applyReadConfig(ReadConfigProvider.getInstance().getReadConfig());
		}		
	}
		
	
	//是否切换到自动阅读界面
	protected void toggleAutoReadPanel(boolean shouldAutoReadPanel) {
		// Showing closes the other panels through their false paths. Those paths never call back
		// here, so this does not recurse.
		if (shouldAutoReadPanel) {//需要切换到自动阅读界面			
			toggleFontPanel(false);
			toggleLightPanel(false);
			toggleProgressPanel(false);
			toggleSettingPanel(false);
			autoReaderLayout.setVisibility(View.VISIBLE);
			buttonMenuLayout.setVisibility(View.GONE);
		} else {
			autoReaderLayout.setVisibility(View.GONE);
			buttonMenuLayout.setVisibility(View.VISIBLE);
		}
		// Runs on both paths, so the speed text and highlights are current every time the panel is
		// shown or hidden.
		updateAutoReadViews();
	}
	
	// 更新字体View
	protected void updateFontFaceViews() {
		FontManager fontManager = FontManager.getInstance();
		// Set read state listener to FontManager
		fontManager.setReadStateListener(this);

		// 当前选择的是默认字体还是新黑体
		boolean isDefaultFont = (Typeface.DEFAULT == fontManager
				.getTypeface());
		// 改变默认和新黑体字字体颜色
		if (defaultFontView != null) {
			defaultFontView.setTextColor(isDefaultFont ? 0xffededed
					: 0xff7b7b7b);
		}
		if (xinheiFontView != null) {
			xinheiFontView.setTextColor(isDefaultFont ? 0xff7b7b7b
					: 0xffededed);
		}
	}

	// 重新可用touch
	public void enableTouch() {
		// Clears the lock set by changeFontSize and by progress drags.
		if (!touchEnabled) {
			touchEnabled = true;
		}
	}

	// 字体开始加载
	@Override
	public void onLoadStarted() {
		// Font loading progress is shown through the handler, on the thread that built this view.
		handler.post(new Runnable() {
			public void run() {
				fontProgressView.setText(R.string.readmenuviewex_11);
			}
		});
	}

	@Override
	public void onLoadFinished() {
		handler.post(new Runnable() {
			public void run() {
				fontProgressView.setText(R.string.readmenuviewex_12);
			}
		});
	}

	// 切换系统亮度
	protected void toggleSystemLight() {
		// The new setting is saved before it is applied. Turning it off restores the current
		// skin's stored level.
		AppConfig.followSystemLight = !AppConfig.followSystemLight;
		ConfigManager.getInstance().putBoolean("isSystemLight",
				Boolean.valueOf(AppConfig.followSystemLight));

		if (AppConfig.followSystemLight) {
			KeyboardUtil.setBrightness(activity, -1.0F);
		} else {
			if (AppConfig.skinId == 1) {
				KeyboardUtil.setBrightness((Activity) activity, (float) AppConfig.nightBrightness);
			} else {
				KeyboardUtil.setBrightness((Activity) activity, (float) AppConfig.dayBrightness);
			}
		}
		updateLightSeekColors();
	}

	// 更新亮度SeekBar颜色
	protected void updateLightSeekColors() {
		// This expects the seek bar's progress drawable to be a LayerDrawable whose background
		// layer is a GradientDrawable; the casts throw otherwise.
		LayerDrawable ld = (LayerDrawable) lightSeekBar.getProgressDrawable();
		GradientDrawable gd = (GradientDrawable) ld
				.findDrawableByLayerId(android.R.id.background);

		if (!AppConfig.followSystemLight) {
			gd
					.setColor(getResources().getColor(
							R.color.readmenu_seek_bg_color1));
		} else {
			gd
					.setColor(getResources().getColor(
							R.color.readmenu_seek_bg_color2));
		}

		int color = getResources()
				.getColor(
						AppConfig.followSystemLight ? R.color.readmenu_light_sys_sel
								: R.color.readmenu_light_sys_unsel);
		systemLightView.setTextColor(color);
	}

	// 单击事件处理
	@Override
	public void onClick(View v) {
		// Each branch matches one cached view by reference; a view matching none of them is
		// ignored.
		if (v == emptyView) {
			activity.closeReadMenu();
		}else if (v == markView) {
			ReadPageState controller = activity.getController();
			// The menu closes when there is no controller or the bookmark was added; if
			// addBookmark returns false the menu stays open.
			if (null == controller || controller.addBookmark()) {
				activity.closeReadMenu();
				StatisticsManager.onEvent("read_page_add_mark");
			}
		} else if (v == backToBookshelfView) {
			activity.closeReadMenu();
			// Goes back to the bookshelf, then finishes this reading activity.
			activity.BackToBS();
			activity.finish();
			StatisticsManager.onEvent("read_page_go_to_bs");
		} else if (v == backLayout) {
			activity.closeReadMenu();
			ReadController controller = activity.getController();

			// The activity finishes only when there is no controller or the controller does not
			// handle the back action itself.
			if ((controller == null) || (!controller.handleBack())) {
				activity.finish();
			}
		} else if (v == catalogView) {
			activity.closeReadMenu();
			ReadController controller = activity.getController();
			if (null != controller) {
				// The catalog screen opens only when a controller exists; the menu closes either
				// way.
				activity.setCurScreen(0);
				StatisticsManager.onEvent("read_page_dir");	
			}
			
		} else if (v == fontView) {
			toggleLightPanel(false);
			toggleProgressPanel(false);
			// The light and progress panels are hidden first, so the font panel never opens over
			// them.
			toggleFontPanel(fontLayout.getVisibility() != View.VISIBLE);
		} else if (v == lightView) {
			toggleFontPanel(false);
			toggleProgressPanel(false);
			toggleLightPanel(lightLayout.getVisibility() != View.VISIBLE);
		} else if (v == dayNightView) {
			activity.closeReadMenu();
			toggleDayNight();
		} else if (v == settingView) {
			toggleSettingPanel(true);
		} else if (v == orientationView) {
			StatisticsManager.onEvent("read_page_check_mode");
			// Canvas mode cannot switch while the controller disables it; a toast explains and the
			// menu stays open.
			if (activity.getController().isModeSwitchDisabled()) {
				Toast.makeText(getContext(), getResources().getString(R.string.readmenuviewex_5), 0).show();
			} else {
				activity.closeReadMenu();
				// Switch canvas mode
				ReadMenuViewEx.toggleCanvasMode(activity);
			}
		} else if ((v == fontMinusView) || (v == fontPlusView)) {
			changeFontSize(v == fontPlusView);
		} else if (v == defaultFontView) {
	        	// A null TypefaceInfo selects the default face; the views are then refreshed to
	        	// show the choice.
	        	FontManager.getInstance().selectTypeface(null, this);
	        	updateFontFaceViews();						
		} else if (v == xinheiLayout) {//新黑体
			String state = Environment.getExternalStorageState();
			// The xinhei face needs mounted external storage. The first typeface in the list is
			// selected; an empty or null list changes nothing but still refreshes the views.
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				if (FontManager.getInstance().getTypefaceList() != null
						&& FontManager.getInstance().getTypefaceList().size() > 0) {
					FontManager.getInstance().selectTypeface(
							(TypefaceInfo) FontManager.getInstance().getTypefaceList().get(0),
							this);
				}
				updateFontFaceViews();
			} else {
				Toast.makeText(getContext(), getResources().getString(R.string.readmenuviewex_6), 0)
						.show();
			}
		} else if (v == moreSettingView) {
			// Launch setting activity
			activity.closeReadMenu();
			Intent intent = new Intent(getContext(), ReadSettingActivity.class);
			getContext().startActivity(intent);
			StatisticsManager.onEvent("read_page_setting");
		} else if ((v == progressMinusView) || (v == progressPlusView)) {
			// Steps by 1 and ignores results outside 0..100: plus at 100 gives 101 and does
			// nothing.
			int p = progressSeekBar.getProgress();

			if (v == progressMinusView) {
				--p;
			} else {
				++p;
			}

			if (p >= 0 && p <= 100) {
				progressSeekBar.setProgress(p);
				seekToPercent(p);
			}
		} else if ((v == lightMinusButton) || (v == lightPlusButton)) {
			// Pressing minus or plus while following the system first switches back to manual
			// brightness.
			if (AppConfig.followSystemLight) {
				toggleSystemLight();
			}

			int p = lightSeekBar.getProgress();

			if (v == lightMinusButton) {
				--p;
			} else {
				++p;
			}

			// setProgress is not from the user, so onProgressChanged ignores it and the level is
			// applied here once.
			if (p >= 0 && p <= 100) {
				lightSeekBar.setProgress(p);
				setBrightnessLevel(p);
			}
		} else if (v == systemLightView) {
			toggleSystemLight();
		} else if (v == themeMoreView) {
			// While the content overflows and the right end is not reached, the view scrolls
			// right: with a layout width of 800, a viewport of 500 and scrollX 0 it scrolls by
			// 300, to the end. At the end the next tap returns to the start and the arrow points
			// right again.
			if (themeScrollView.getWidth() < themeLayout.getWidth()) {
				if (themeScrollView.getWidth() + themeScrollView.getScrollX() < themeLayout
						.getWidth()) {
					themeMoreView
							.setImageResource(R.drawable.mb_readmenu_theme_left_more);
					themeScrollView.scrollBy(themeLayout.getWidth()
							- themeScrollView.getWidth()
							+ themeScrollView.getScrollX(), 0);
				} else {
					themeScrollView.scrollTo(0, 0);
					themeMoreView
							.setImageResource(R.drawable.mb_readmenu_theme_right_more);
				}
			}
		}else if (v==autoReaderView) {
			//自动阅读，关闭菜单
			activity.closeReadMenu();
			// The menu closes first, then auto-read starts only if a controller exists.
			ReadController controller=activity.getController();
			if (null!=controller) {
				controller.startAutoRead();
			}
			StatisticsManager.onEvent("menu_auto_read_on");
		}else if (v==autoReaderSwitchView) {
			//关闭自动阅读面板
			toggleAutoReadPanel(false);
			// The auto-read panel is hidden before the menu closes and auto-read stops.
			activity.closeReadMenu();
			ReadController controller=activity.getController();
			if (null!=controller) {
				controller.stopAutoRead();
			}			
			StatisticsManager.onEvent("menu_auto_read_off");
		}else if (v==autoReaderAddView) {
			//自动阅读加号
			AutoReadManager.getInstance().increaseLevel();
			// The level changes inside AutoReadManager, and the speed text is then read back from
			// it.
			updateAutoReadViews();
			StatisticsManager.onEvent("menu_auto_read_add");
		}else if (v==autoReaderReductionView) {
			//自动阅读减号
			AutoReadManager.getInstance().decreaseLevel();
			updateAutoReadViews();
			StatisticsManager.onEvent("menu_auto_read_reduction");
		}else if (v==autoReaderOnOffView) {
			//自动阅读开关
			AutoReadManager.getInstance().reverseSpeed();
			// Reverses the speed; the views then show on or off from isForward.
			updateAutoReadViews();
			StatisticsManager.onEvent("menu_auto_read_show");
		}else if (v==autoReaderTopView) {
			//顶部方向
			AutoReadManager.getInstance().setDirection(AutoReadPosition.top_center);
			updateAutoReadViews();
			StatisticsManager.onEvent("menu_auto_read_direction_top");
		}else if (v==autoReaderBottomView) {
			//底部方向
			AutoReadManager.getInstance().setDirection(AutoReadPosition.bottom_center);
			updateAutoReadViews();
			StatisticsManager.onEvent("menu_auto_read_direction_bottom");
		}else if (v==autoReaderLeftView) {
			//左侧方向
			AutoReadManager.getInstance().setDirection(AutoReadPosition.center_left);
			updateAutoReadViews();
			StatisticsManager.onEvent("menu_auto_read_direction_left");
		}else if (v==autoReaderRightView) {
			//右侧方向
			AutoReadManager.getInstance().setDirection(AutoReadPosition.center_right);
			updateAutoReadViews();
			StatisticsManager.onEvent("menu_auto_read_direction_right");
		}
		else if (v==rewardView) {
			//点击打赏按钮
			ReadController controller=activity.getController();
			// Only online books can be rewarded. A bookId that does not parse is caught and
			// printed, and the click is still counted.
			if(null!=controller&&(controller instanceof OnlineReadController)){
				try {
					int bookid=Integer.valueOf(controller.getBookId());
					String pageName=controller.getDisplayName();
					activity.showBookRewardDialog(bookid, pageName, "",0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
			//红包打赏点击量统计
			StatisticsManager.onEvent("read_page_reward_click_count");
		}else if (v==commentView) {
			//点击读者点评按钮
			ReadController controller=activity.getController();
			Intent intent=null;
			// Online books open their introduction on page 3, CmRead books open theirs on page 2.
			// Other controllers build no intent and start nothing, but the click is still counted.
			if(null!=controller&&(controller instanceof OnlineReadController)){
				try {
					intent = new Intent(activity,BookIntroductionActivity.class);
					intent.putExtra("bookid", Integer.valueOf(controller.getBookId()));
					intent.putExtra("pageNum", 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(null!=controller&&(controller instanceof CmReadController)){
				intent= new Intent(activity,CMReadBookIntroductionActivity.class);
				intent.putExtra("bookid", Integer.valueOf(controller.getBookId()));
				intent.putExtra("pageNum", 2);
			}
			if (intent != null) {
				activity.startActivity(intent);
			}
			//评论点击量统计
			StatisticsManager.onEvent("read_page_comment_click_count");
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	// 测量并调整
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Both adjustments run once, when the view is first measured while visible, and their
		// half-width fields then stop being 0.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Adjust arrow left
		if ((arrowHalfWidth == 0) && (arrowView.getVisibility() == View.VISIBLE)) {
			// A 24px-wide arrow gives a half width of 12, so a margin of 300 becomes 288 and the
			// arrow is centered on its point.
			arrowHalfWidth = arrowView.getMeasuredWidth() / 2;
			((LinearLayout.LayoutParams) arrowView.getLayoutParams()).leftMargin -= arrowHalfWidth;
		}

		// Adjust font icon relative location
		if ((fontIconHalfWidth == 0) && (recommendIcon.getVisibility() == VISIBLE)) {
			// The recommend icon moves left and up by half its width, so its center sits at the
			// margin point given in the layout.
			fontIconHalfWidth = recommendIcon.getMeasuredWidth() / 2;
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recommendIcon.getLayoutParams();
			lp.leftMargin -= fontIconHalfWidth;
			lp.topMargin -= fontIconHalfWidth;
		}
	}

	/*
	 * SeekBar progress changed event implementation
	 */

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user act. Programmatic setProgress calls from updateMenuState and
		// onClick would otherwise seek or apply brightness a second time.
		if (fromUser) {
			if (seekBar == lightSeekBar) { // 亮度
				if (AppConfig.followSystemLight) {
					toggleSystemLight();
				}

				setBrightnessLevel(progress);
			} else if (seekBar == progressSeekBar) { // 跳转
				seekToPercent(progress);
				// Touch stays locked after a progress seek until enableTouch is called.
				touchEnabled = false;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void setVisibility(int visibility) {
		// Only GONE resets the menu animations and hides the reward and comment buttons; INVISIBLE
		// leaves them as they are.
		if (visibility == View.GONE) {
			ImageUtil.resetMenu(this);
			setRewardVisible(false,0);
		}
		super.setVisibility(visibility);
	}
	
}
