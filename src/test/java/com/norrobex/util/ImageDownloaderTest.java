/*
 * Serves a fixed GIF from an in-process HttpServer on a system-chosen local port, asks
 * ImageDownloader to load it into a fresh temp directory, and checks the decoded frames handed to
 * the AdShowListener. The test alternates 20 ms sleeps, which let the download proceed, with
 * idling the main looper so a callback posted there can run, for at most five seconds. It then
 * checks the page key, frame count, pixel colours, frame delays, and that exactly one file was
 * written to the directory.
 */
package com.norrobex.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The full-screen ad's animated image: a GIF from 127.0.0.1 arrives as its frames, each drawn in
 * full, with their delays.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {

	/** 4x4, two frames: all red for 200 ms, then all blue for 50 ms. */
	static final byte[] GIF = {71, 73, 70, 56, 57, 97, 4, 0, 4, 0, -127, 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, -1, -1,
			-1, 33, -7, 4, 8, 20, 0, 0, 0, 44, 0, 0, 0, 0, 4, 0, 4, 0, 0, 2, 10, 76, -104, 48, 97, -62, -124, 9, 19, 38,
			5, 0, 33, -7, 4, 8, 5, 0, 0, 0, 44, 0, 0, 0, 0, 4, 0, 4, 0, 0, 2, 10, -108, 40, 81, -94, 68, -119, 18, 37,
			74, 5, 0, 59};

	/**
	 * Keeps the last callback and page key for the test to read. frames stays null until
	 * onGifLoaded runs, and the wait loop checks exactly that.
	 */
	static class Frames implements AdShowListener {
		AdCallback frames;
		String key;

		public void onGifLoaded(AdCallback callback, String pageKey) {
			frames = callback;
			key = pageKey;
		}

		public boolean isRecycle() {
			return false;
		}
	}

	@Test
	public void servedGifArrivesFrameByFrame() throws Exception {
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ad.gif", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, GIF.length);
				OutputStream body = exchange.getResponseBody();
				body.write(GIF);
				body.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad.gif";
			// A nanoTime-suffixed directory keeps runs apart, so the one-file count is not thrown
			// off by files from an earlier run.
			File dir = new File(System.getProperty("java.io.tmpdir"), "gif-" + System.nanoTime());
			Frames listener = new Frames();
			ImageDownloader.getInstance().loadGif(dir.getPath(), url, listener);
			long end = System.currentTimeMillis() + 5000;
			while (listener.frames == null && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}

			// The page key handed back is the requested URL itself.
			assertEquals(url, listener.key);
			assertEquals(2, listener.frames.getFrameCount());
			// The pixels are checked at opposite corners, (3,3) in frame 0 and (0,0) in frame 1,
			// of the 4x4 image, so each frame must cover its whole area.
			assertEquals(0xffff0000, listener.frames.getFrame(0).getPixel(3, 3));
			assertEquals(0xff0000ff, listener.frames.getFrame(1).getPixel(0, 0));
			assertEquals(200, listener.frames.getFrameDelay(0));
			assertEquals(50, listener.frames.getFrameDelay(1));
			assertEquals(1, dir.listFiles().length);
		} finally {
			// Stopped in finally with no delay, so a failed assertion does not leave the server
			// running.
			server.stop(0);
		}
	}
}
