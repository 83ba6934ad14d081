/*
 * Static helpers for views. setBitmap and its aliases put a non-null bitmap on an ImageView, and
 * getImagePath finds where ImageLoader caches an image URL. The animation methods build 250 ms
 * slide, fade and scale animations through slideAndFade. The animations only move and fade the
 * view and never change its visibility, so callers set that themselves.
 */
package com.norrobex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.norrobex.AppConfig;
import com.norrobex.readpage.AnimationCallback;

import java.io.File;

/**
 * Puts loaded bitmaps on image views, and plays the short show/hide animations of bars and menus.
 */
public class ImageUtil {

	/**
	 * In milliseconds, as Animation.setDuration takes it.
	 */
	private static final long DURATION = 250;

	/**
	 * A null bitmap leaves the view as it is.
	 */
	public static void setBitmap(ImageView view, Bitmap bitmap) {
		if (view != null && bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}

	public static void setImage(ImageView view, Bitmap bitmap) {
		setBitmap(view, bitmap);
	}

	public static void setImageBitmap(ImageView view, Bitmap bitmap) {
		setBitmap(view, bitmap);
	}

	public static void showBitmap(ImageView view, Bitmap bitmap) {
		setBitmap(view, bitmap);
	}

	public static void showImage(ImageView view, Bitmap bitmap) {
		setBitmap(view, bitmap);
	}

	/**
	 * Local path of an image element: the disk cache file of its middle-size URL, or of its source
	 * URL when it has none, in AppConfig's image directory (the app's cache directory without one).
	 */
	public static String getImagePath(Context context, String imageMid, String imageSrc) {
		// An empty mid URL falls back to the source URL, and the path is derived even when no file
		// exists yet.
		String url = TextUtils.isEmpty(imageMid) ? imageSrc : imageMid;
		String dir = AppConfig.imageCacheDir;
		if (TextUtils.isEmpty(dir)) {
			dir = context.getCacheDir().getPath();
		}
		File file = ImageLoader.getFile(dir, url);
		// Null when the chosen URL is null.
		return file == null ? null : file.getPath();
	}

	/**
	 * Slides the view in from above with a fade.
	 */
	public static void playShowAnimation(View view) {
		// Values are in view heights, so -1 starts one height above the view's place.
		view.startAnimation(slideAndFade(-1f, 0f, 0f, 1f));
	}

	/**
	 * Slides the view out upwards with a fade.
	 */
	public static void playHideAnimation(View view) {
		// Without fillAfter the view is drawn in its place at full opacity again once the
		// animation ends.
		view.startAnimation(slideAndFade(0f, -1f, 1f, 0f));
	}

	public static void animateTop(View view) {
		// Slides down from above with no fade, since alpha stays 1.
		view.startAnimation(slideAndFade(-1f, 0f, 1f, 1f));
	}

	public static void animateBottom(View view) {
		// Slides up from one height below, fully opaque.
		view.startAnimation(slideAndFade(1f, 0f, 1f, 1f));
	}

	public static void animateProgress(View view) {
		// Slides up from one height below while fading in.
		view.startAnimation(slideAndFade(1f, 0f, 0f, 1f));
	}

	/**
	 * Pops the view in from nothing; callback hears when it has ended.
	 */
	public static void animateReward(View view, AnimationCallback callback) {
		AnimationSet set = new AnimationSet(true);
		// Scales from 0 to full size around the view's center, with pivots at 0.5 of its own size.
		set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(DURATION);
		if (callback != null) {
			set.setAnimationListener(new AnimationEndListener(callback));
		}
		view.startAnimation(set);
	}

	public static void resetAnimation(View view) {
		view.clearAnimation();
	}

	/**
	 * Stops the animations of the menu and of every view inside it.
	 */
	public static void resetMenu(View menu) {
		// Recurses depth first through every nested ViewGroup, so no child keeps a running
		// animation.
		menu.clearAnimation();
		if (menu instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) menu;
			for (int i = 0; i < group.getChildCount(); i++) {
				resetMenu(group.getChildAt(i));
			}
		}
	}

	/**
	 * fromY/toY in view heights.
	 */
	private static Animation slideAndFade(float fromY, float toY, float fromAlpha, float toAlpha) {
		// Passing true makes the translation and the fade share one interpolator, and the set's
		// duration applies to both.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
		set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		set.setDuration(DURATION);
		return set;
	}
}
