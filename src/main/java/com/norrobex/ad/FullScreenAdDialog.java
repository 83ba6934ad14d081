/*
 * Shows one ad full screen with a countdown that closes it. bindAd must run first, because it
 * stores the AdInfo whose showTime the countdown reads and picks the image. A GIF address goes to
 * the downloader, whose onGifLoaded callback starts the frame rotation and shows the dialog; a
 * static image is set from cache, and the caller shows the dialog itself. show starts a
 * CountdownTask on the Timer, which drives CountdownHandler. dismiss clears the manager's showing
 * flag and the frame callback, which ends the rotation.
 */
package com.norrobex.ad;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.norrobex.BaseActivity;
import com.norrobex.protocol.ProtocolHelper;
import com.norrobex.statistics.StatisticsManager;
import com.norrobex.util.AdCallback;
import com.norrobex.util.AdShowListener;
import com.norrobex.util.ImageDownloader;
import com.norrobex.util.ImageLoader;

import java.util.Timer;

public class FullScreenAdDialog extends Dialog
		implements View.OnClickListener, AdShowListener {
	/**
	 * This is created during construction, so it delivers to the constructing thread's Looper.
	 * Countdown messages and rotation runnables both go through it, which keeps view updates off
	 * the Timer thread.
	 */
	Handler handler = new CountdownHandler(this);
	Timer timer = new Timer();
	protected LayoutInflater inflater = null;
	AdInfo adInfo; // 广告信息
	private ImageButton closeButton;
	AdCallback callback;
	ImageView adImage; // 广告图片
	TextView timeView;
	private BaseActivity activity;
	private int clickType;
	private Runnable rotateRunnable = null;
	private ImageDownloader imageDownloader = ImageDownloader.getInstance();
	/**
	 * Shared with AdRotateRunnable: rotateIndex is the next frame to fetch and currentBitmap is
	 * the last frame fetched.
	 */
	int rotateIndex = 0;
	Bitmap currentBitmap = null;

	public FullScreenAdDialog(BaseActivity activity, int style) {
		super(activity, style);
		this.activity = activity;
		inflater = getLayoutInflater();
		initLayout();
	}

	// 上報點擊
	private void reportClick() {
		// Maps clickType 1, 2 and 3 to three event names; any other value reports nothing.
		switch (clickType) {
		case 1:
			StatisticsManager.onEvent("fullscreen_ad_click_bs");
			break;
		case 2:
			StatisticsManager.onEvent("fullscreen_ad_click_bc");
			break;
		case 3:
			StatisticsManager.onEvent("fullscreen_ad_click_br");
			break;
		}
	}

	protected void initLayout() {
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(createContentView());
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void onGifLoaded(AdCallback callback, String pageKey) {
		this.callback = callback;
		startRotate();
		show();
	}

	/**
	 * 绑定数据
	 * 
	 * @param adInfo
	 *            广告信息
	 * @param imgType
	 *            为 3 时使用 cimg，否则使用 rimg
	 * @return 是否有图片地址
	 */
	public boolean bindAd(AdInfo adInfo, int imgType) {
		boolean result = true;
		this.adInfo = adInfo;
		String imgUrl;
		if (imgType == 3) {
			imgUrl = adInfo.getCImg();
		} else {
			imgUrl = adInfo.getRImg();
		}
		// The suffix test checks only "gif" and "GIF", so an address ending in "Gif" takes the
		// static-image path.
		if (imgUrl != null
				&& (imgUrl.endsWith("gif") == true || imgUrl.endsWith("GIF") == true)) {
			imageDownloader.loadGif(AppConfig.imageCacheDir, imgUrl, this);
		} else {
			if (imgUrl != null) {
				Bitmap bitmap = ImageLoader.getInstance().getCachedBitmap(imgUrl);
				if (bitmap != null) {
					adImage.setImageBitmap(bitmap);
				} else {
					if (ImageLoader.getInstance().hasLocalImage(AppConfig.imageCacheDir, imgUrl) == true) {
						bitmap = ImageLoader.getInstance()
								.readLocalImage(AppConfig.imageCacheDir, imgUrl);
						if (bitmap != null) {
							adImage.setImageBitmap(bitmap);
						}
					} else {
						// No listener is passed, so this call does not place the downloaded image
						// in adImage; the method still returns true.
						ImageLoader.getInstance().loadImage(AppConfig.imageCacheDir, imgUrl,
								null);
					}
				}
			} else {
				// Only a null address returns false; a GIF, or a static image not yet available,
				// counts as success.
				result = false;
			}
		}
		return result;

	}

	protected View createContentView() {
		View view = inflater.inflate(R.layout.mb_fullscreen_ad_layout, null);
		timeView = (TextView) view.findViewById(R.id.time);
		closeButton = (ImageButton) view.findViewById(R.id.close_image);
		adImage = (ImageView) view.findViewById(R.id.ad_image);
		closeButton.setOnClickListener(this);
		adImage.setOnClickListener(this);
		return view;
	}

	public void startRotate() {
		if (rotateRunnable == null) {
			rotateRunnable = new AdRotateRunnable(this);
		}
		// Removing the runnable first means repeated calls restart a single loop instead of
		// running two in parallel.
		handler.removeCallbacks(rotateRunnable);
		handler.post(rotateRunnable);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		FullScreenAdManager.getInstance().setShowing(false);
		callback = null;
	}

	@Override
	public boolean isRecycle() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v != null) {
			switch (v.getId()) {
			case R.id.ad_image:
				ProtocolHelper.openUrl(activity, null, adInfo.getUrl(),
						0);
				reportClick();
				dismiss();
				break;
			case R.id.close_image:
				dismiss();
				break;
			}
		}
	}

	@Override
	public void show() {
		super.show();
		// A delay of 0 fires the first tick at once, so the full showTime appears immediately.
		timer.schedule(new CountdownTask(this), 0, 1000); // 每秒倒计时
	}

}
