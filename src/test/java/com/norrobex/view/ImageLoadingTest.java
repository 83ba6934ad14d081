/*
 * Serves a generated 30x20 PNG from an in-process HttpServer at /cover.png, answers every other
 * path with 404, and counts those misses. Each test points AppConfig.imageCachePath at a fresh
 * temp directory, shows a GalleryHeaderView with one item whose URL is set, and reads the image
 * view of the first gallery child. idleUntilBitmap alternates 20 ms sleeps with idling the main
 * looper for as long as the view still shows a drawable made from a resource. The success test
 * checks the loaded bitmap and the single cache file; the failure test checks that the placeholder
 * resource stays.
 */
package com.norrobex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.chick.read.R;
import com.norrobex.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Images of the banner gallery (GalleryHeaderView, as the topic list and the store's feed use it)
 * come over HTTP from 127.0.0.1 through ImageLoader.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadingTest {
	private HttpServer server;
	private String base;
	/**
	 * Incremented on the server's handler thread, hence atomic; it tells the failure test that the
	 * request really reached the server.
	 */
	private final AtomicInteger misses = new AtomicInteger();
	private byte[] png;

	@Before
	public void startServer() throws IOException {
		// The PNG is built with Android's Bitmap during setup, so its width of 30 is what the
		// success test expects on the loaded bitmap.
		Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff1daec7);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		png = out.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				boolean found = exchange.getRequestURI().getPath().equals("/cover.png");
				if (!found) {
					misses.incrementAndGet();
				}
				// A length of -1 sends a 404 with no body, and the exchange is closed explicitly
				// on both paths.
				exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
				if (found) {
					OutputStream body = exchange.getResponseBody();
					body.write(png);
					body.close();
				}
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private ImageView showBanner(Activity activity, String url) {
		GalleryHeaderView header = new GalleryHeaderView(activity);
		activity.setContentView(header);
		GalleryItem item = new GalleryItem();
		item.mUrl = url;
		List items = new ArrayList();
		items.add(item);
		header.setItems(items);
		// Idles the main looper once so that work posted by setItems runs before the first child
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ImageView) header.mGallery.getChildAt(0).findViewById(R.id.iv);
	}

	private void idleUntilBitmap(long ms, ImageView view) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		// getCreatedFromResId is -1 for a drawable not made from a resource, so the loop stops
		// once a loaded bitmap replaces the placeholder, or at the deadline.
		while (System.currentTimeMillis() < end && shadowOf(view.getDrawable()).getCreatedFromResId() != -1) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void servedImageReplacesPlaceholderAndIsCachedOnDisk() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "images-" + System.nanoTime());
		// Set before the view is created, so the loader caches into an empty directory and one
		// file afterwards means the image was written once.
		AppConfig.imageCachePath = dir.getPath();
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageView view = showBanner(activity, base + "/cover.png");
		idleUntilBitmap(5000, view);

		Drawable drawable = view.getDrawable();
		assertTrue(drawable instanceof BitmapDrawable);
		assertEquals(30, ((BitmapDrawable) drawable).getBitmap().getWidth());
		assertEquals(1, dir.listFiles().length);
	}

	@Test
	public void failedImageLeavesPlaceholder() throws Exception {
		AppConfig.imageCachePath = new File(System.getProperty("java.io.tmpdir"), "images-" + System.nanoTime()).getPath();
		Activity activity = Robolectric.setupActivity(Activity.class);
		ImageView view = showBanner(activity, base + "/missing.png");
		long end = System.currentTimeMillis() + 5000;
		// First waits for the 404 to reach the server, then idles a further 300 ms so any failure
		// handling posted to the main looper has run before the placeholder is checked.
		while (misses.get() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		idleUntilBitmap(300, view);

		// Exactly one miss means the missing URL was requested once during the wait.
		assertEquals(1, misses.get());
		assertEquals(R.drawable.mb_recom_place_default_bg, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
