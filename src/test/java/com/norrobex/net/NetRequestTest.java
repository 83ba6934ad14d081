package com.norrobex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norrobex.AppConfig;
import com.norrobex.protocol.ProtocolHelper;
import com.chick.read.bookserver.BookServer;
import com.norrobex.protocol.data.BookInfo;
import com.norrobex.protocol.response.BookList;
import com.norrobex.protocol.response.ProtocolResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The request layer against the book server stand-in: replies reach the listener as their response class,
 * failures as notNetConnection / error (a reply that is not JSON comes from a server of the test's own);
 * links open the screen their funid names.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {
	@Before
	public void startServer() {
		pointAt(BookServer.start());
	}

	private static void pointAt(String base) {
		AppConfig.serverBaseUrl = base;
		AppConfig.serverUrl = AppConfig.serverBaseUrl + "/book60/auto";
	}

	@Test
	public void replyComesBackAsItsTypeWithPaging() throws Exception {
		NetRequest2 rank = new NetRequest2(4002);
		rank.addParam("pty", "1");
		Calls page1 = send(rank, 1);
		// a URL naming a host of its own goes to the server setting
		Calls page2 = send(new NetRequest2("http://books.example/book60/auto?funid=4002&pty=1"), 2);
		assertEquals("[data, finish]", page1.events.toString());
		BookList first = (BookList) page1.response;
		BookList second = (BookList) page2.response;
		assertEquals(1, first.getCurrentPage());
		assertEquals(2, second.getCurrentPage());
		assertNotEquals(((BookInfo) first.getBooks().get(0)).getBookId(), ((BookInfo) second.getBooks().get(0)).getBookId());
	}

	@Test
	public void serverDownGivesNotNetConnection() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		pointAt("http://127.0.0.1:" + port);
		assertEquals("[notNetConnection, finish]", send(new NetRequest2(4002), 1).events.toString());
	}

	@Test
	public void malformedReplyGivesError() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new NotJson());
		server.start();
		try {
			pointAt("http://127.0.0.1:" + server.getAddress().getPort());
			assertEquals("[error, finish]", send(new NetRequest2(4002), 1).events.toString());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void netListenerHearsFailuresOnTheMainThread() throws Exception {
		final List<String> seen = new ArrayList<String>();
		NetListener listener = new NetListener() {
			public void onSucess(NetRequest request, ProtocolResponse response) {
			}

			public void onError(NetRequest request, int errorCode, int extra) {
				seen.add(errorCode + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
			}
		};
		NetRequest missing = new NetRequest();
		missing.setPath("/no/such/path?");
		missing.setNetListener(listener);
		send(missing, 1);
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		pointAt("http://127.0.0.1:" + closed.getLocalPort());
		closed.close();
		NetRequest down = new NetRequest();
		down.setPath("/v1/x?");
		down.setNetListener(listener);
		send(down, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[404 main, -1 main]", seen.toString());
	}

	@Test
	public void linkOpensTheScreenOfItsFunid() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProtocolHelper.open(activity, null, "http://books.example/book60/auto?funid=4032&id=7&name=%E6%96%B0%E4%B9%A6", 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.norrobex.annunciation.BookAnnunciationActivity", intent.getComponent().getClassName());
		assertEquals(7, intent.getIntExtra("id", 0));
		assertEquals("新书", intent.getStringExtra("name"));

		ProtocolHelper.openUrl(activity, null, "http://books.example/page/help.html", 0);
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.norrobex.webView.X5WebViewActivity", intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("url").startsWith(AppConfig.serverBaseUrl + "/page/help.html"));
	}

	private static Calls send(NetRequest2 request, int page) throws InterruptedException {
		Calls calls = new Calls();
		request.addParam("pn", page);
		request.setListener(calls);
		RequestManager.getInstance().addRequest(request);
		assertTrue(calls.done.await(20, TimeUnit.SECONDS));
		return calls;
	}

	/** Records the listener calls of one request. */
	static class Calls implements RequestListener {
		final List<String> events = new ArrayList<String>();
		final CountDownLatch done = new CountDownLatch(1);
		ProtocolResponse response;

		public void handleData(NetRequest2 request, ProtocolResponse response) {
			this.response = response;
			events.add("data");
		}

		public void error(NetRequest2 request) {
			events.add("error");
		}

		public void notNetConnection(NetRequest2 request) {
			events.add("notNetConnection");
		}

		public void finish(NetRequest2 request) {
			events.add("finish");
			done.countDown();
		}

		public boolean isRecycle() {
			return false;
		}
	}

	/** A reply that is not JSON. */
	static class NotJson implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			byte[] bytes = "<html>busy</html>".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}
}
