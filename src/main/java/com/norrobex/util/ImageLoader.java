/*
 * Every request goes through request, which merges requests by URL in pending and queues one
 * ImageTask per URL on a three-thread pool. The task reads the disk or the network and then calls
 * onTaskDone. That method fills the memory cache, plus a thumbnail for covers, and posts an
 * ImageDeliverTask to the main looper. The pending map is the shared state and is touched only
 * under its own lock. Many public methods are plain aliases of loadImage, getCachedBitmap or
 * clearQueue.
 */
package com.norrobex.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.norrobex.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads images by URL (or local path) on background threads. Decoded images are kept in one
 * memory cache shared by every caller, and downloads in a disk cache under the directory each
 * call names (one file per URL). Results reach the listeners on the main thread; a load that
 * fails reaches nobody, so whatever placeholder a view shows stays.
 */
public class ImageLoader extends ImageCacheProvider {

	/**
	 * Covers also get a thumbnail in memory, and a file cover is saved to the disk cache as PNG
	 * after decoding.
	 */
	static final int KIND_IMAGE = 0;
	static final int KIND_COVER = 1;
	static final int KIND_FILE_COVER = 2;

	/**
	 * Prefix that keeps thumbnail entries apart from full images in the one memory cache.
	 */
	private static final String THUMBNAIL_KEY = "thumbnail:";
	private static final int THUMBNAIL_WIDTH = 240;

	private static ImageLoader instance = null;

	/**
	 * Starts at an eighth of the heap limit in kilobytes (maxMemory bytes / 1024 / 8); init can
	 * resize it.
	 */
	private final BitmapMemoryCache memoryCache = new BitmapMemoryCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	/** Loads queued or running, by URL, so a second request for the same URL only adds a listener. */
	private final HashMap<String, ImageTask> pending = new HashMap<String, ImageTask>();
	private final ThreadPoolExecutor executor;

	private ImageLoader() {
		// At most three loads run at once and the rest wait in an unbounded queue. With core
		// time-out on, idle threads end after 30 seconds and the pool can drop to none.
		executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Sizes the memory cache to an eighth of the memory the system grants the app.
	 */
	public void init(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getMemoryClass is in megabytes, so a class of 64 gives 64 * 1024 / 8 = 8192 kilobytes.
		memoryCache.resize(am.getMemoryClass() * 1024 / 8);
	}

	public Bitmap getCachedBitmap(String url) {
		return url == null ? null : memoryCache.get(url);
	}

	public Bitmap getCached(String url) {
		return getCachedBitmap(url);
	}

	public Bitmap getBitmap(String url) {
		return getCachedBitmap(url);
	}

	/**
	 * The memory cache first, then the disk cache of dir, read at once on the caller's thread.
	 */
	public Bitmap getBitmap(String dir, String url) {
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap == null) {
			bitmap = readLocalImage(dir, url);
		}
		return bitmap;
	}

	public Bitmap getCachedCover(String path) {
		return getCachedBitmap(path);
	}

	/**
	 * The reduced copy that loadCover and loadFileCover keep beside the full cover.
	 */
	public Bitmap getCachedThumbnail(String path) {
		return path == null ? null : memoryCache.get(THUMBNAIL_KEY + path);
	}

	public boolean hasLocalImage(String dir, String url) {
		File file = getFile(dir, url);
		return file != null && file.exists();
	}

	public boolean exists(String dir, String url) {
		return hasLocalImage(dir, url);
	}

	/**
	 * Decodes the disk cache file of url on the caller's thread; null when there is none.
	 */
	public Bitmap readLocalImage(String dir, String url) {
		File file = getFile(dir, url);
		if (file == null || !file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null) {
			memoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * Returns the image at once when it is in memory (the listener is then not called); otherwise
	 * queues the load and returns null. A downloaded image is written to dir when save is true.
	 */
	public Bitmap loadImage(String dir, String url, ImageLoadListener listener, boolean save) {
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap == null) {
			request(KIND_IMAGE, dir, url, listener, save);
		}
		return bitmap;
	}

	public Bitmap loadImage(String dir, String url, ImageLoadListener listener) {
		return loadImage(dir, url, listener, true);
	}

	public Bitmap load(String dir, String url, ImageLoadListener listener, boolean save) {
		return loadImage(dir, url, listener, save);
	}

	public Bitmap load(String dir, String url, ImageLoadListener listener) {
		return loadImage(dir, url, listener, true);
	}

	public Bitmap loadBitmap(String dir, String url, ImageLoadListener listener, boolean save) {
		return loadImage(dir, url, listener, save);
	}

	public Bitmap loadBitmap(String dir, String url, ImageLoadListener listener) {
		return loadImage(dir, url, listener, true);
	}

	public Bitmap requestImage(String dir, String url, ImageLoadListener listener) {
		return loadImage(dir, url, listener, true);
	}

	public void preload(String dir, String url, ImageLoadListener listener) {
		loadImage(dir, url, listener, true);
	}

	/**
	 * Fetches into memory and into AppConfig's image directory.
	 */
	public void preload(String url) {
		// A null listener still starts the load; the task just has no one to deliver to.
		loadImage(AppConfig.imageCacheDir, url, null, true);
	}

	/**
	 * Brings the image into the disk cache of dir (a file already there is only read).
	 */
	public void download(String dir, String url, ImageLoadListener listener) {
		// Unlike loadImage this skips the memory check, so an image already in memory is read or
		// fetched again unless a load for the URL is pending.
		request(KIND_IMAGE, dir, url, listener, true);
	}

	/**
	 * A book cover by URL or path; the full image and a thumbnail are kept in memory.
	 */
	public void loadCover(String dir, String url, ImageLoadListener listener) {
		request(KIND_COVER, dir, url, listener, true);
	}

	/**
	 * The cover of a local file; delivered under the file path.
	 */
	public void loadFileCover(String dir, String path, ImageLoadListener listener) {
		request(KIND_FILE_COVER, dir, path, listener, true);
	}

	/**
	 * Drops the loads still waiting in the queue; running ones finish and deliver.
	 */
	public void clearQueue() {
		synchronized (pending) {
			// Only ImageTasks go to the executor, so each queued Runnable can be cast. Removing
			// them from pending makes a later request for the same URL create a fresh task.
			// Listeners of dropped tasks never hear back.
			for (Iterator it = executor.getQueue().iterator(); it.hasNext();) {
				pending.remove(((ImageTask) it.next()).url);
			}
			executor.getQueue().clear();
		}
	}

	public void cancelAll() {
		clearQueue();
	}

	public void reset() {
		clearQueue();
	}

	public void resume() {
		clearQueue();
	}

	/**
	 * Writes bitmap as the disk cache file of url in dir. A null bitmap writes nothing.
	 */
	public static void saveBitmap(String dir, String url, Bitmap bitmap) {
		// A null or empty dir gives no file, so nothing is written; the file is always a PNG,
		// whatever the source format.
		File file = getFile(dir, url);
		if (bitmap == null || file == null) {
			return;
		}
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			file.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void request(int kind, String dir, String url, ImageLoadListener listener, boolean save) {
		// Null or empty URLs are dropped silently, and their listeners are never called.
		if (url == null || url.length() == 0) {
			return;
		}
		synchronized (pending) {
			// Requests merge by the raw URL string, so kind, dir and save come from the first
			// request and later ones only add their listener. URLs that differ only in surrounding
			// spaces make separate tasks.
			ImageTask task = pending.get(url);
			if (task == null) {
				task = new ImageTask(this, kind, dir, url, save);
				pending.put(url, task);
				// Added under the lock that onTaskDone also takes, so a running task cannot
				// deliver without this listener.
				task.addListener(listener, url);
				executor.execute(task);
			} else {
				task.addListener(listener, url);
			}
		}
	}

	/**
	 * Called on the worker thread when a task ends; a null bitmap means it failed.
	 */
	void onTaskDone(ImageTask task, Bitmap bitmap) {
		synchronized (pending) {
			// Removes only its own entry, because after clearQueue a newer task for the same URL
			// may stand here and must stay pending.
			if (pending.get(task.url) == task) {
				pending.remove(task.url);
			}
			// A failed load only leaves pending, so a later request tries again.
			if (bitmap == null) {
				return;
			}
			memoryCache.put(task.url, bitmap);
			if (task.kind != KIND_IMAGE) {
				memoryCache.put(THUMBNAIL_KEY + task.url, createThumbnail(bitmap));
			}
			// Posted while the lock is held, so the listener lists that ImageDeliverTask copies
			// cannot change meanwhile. Because the task has already left pending, later requests
			// start a new task instead of joining this one.
			new Handler(Looper.getMainLooper()).post(new ImageDeliverTask(bitmap, task));
		}
	}

	private static Bitmap createThumbnail(Bitmap bitmap) {
		// Images 240 wide or narrower are their own thumbnail. Wider ones are scaled to 240 wide
		// keeping the ratio, so 600x900 gives 240x360, and 10000x20 gives a height of 0 that is
		// raised to 1.
		if (bitmap.getWidth() <= THUMBNAIL_WIDTH) {
			return bitmap;
		}
		int height = Math.max(1, bitmap.getHeight() * THUMBNAIL_WIDTH / bitmap.getWidth());
		return Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, height, true);
	}

	/**
	 * The disk cache file of url in dir: the MD5 of the URL as its name. Null without a dir.
	 */
	static File getFile(String dir, String url) {
		if (dir == null || dir.length() == 0 || url == null) {
			return null;
		}
		return new File(dir, md5(url));
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// OR-ing 0x100 and dropping the first char gives two hex digits per byte, e.g.
				// 0x0a becomes "10a" then "0a", for a 32-char name.
				sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Falls back to the hex hash code, so a file name is always returned.
			return Integer.toHexString(text.hashCode());
		} catch (IOException e) {
			return Integer.toHexString(text.hashCode());
		}
	}
}
