package com.chick.read.bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's book server (the store, accounts, comments and settings service the app
 * talks to). A small HTTP server on 127.0.0.1, started in-process by the start and by the tests:
 * start() returns its base URL (http://127.0.0.1:PORT), stop() ends it. It answers the request-id
 * endpoint /book60/auto?funid=N&... and the REST paths (/v1/..., /func/..., /pay/..., /user/...,
 * /smsApi/...) and the web pages of the app's web view (/h5/...), in the shapes the app's own
 * parsers read (see /work/notes/wire.md), every reply
 * computed from the request and the data files in stubs/bookserver-data (system property
 * bookserver.data names another folder). Posts are kept for the run; logins check the data's
 * users; purchases and recharges answer unpaid.
 */
public final class BookServer {

	private static HttpServer server;
	private static ExecutorService executor;
	private static String baseUrl;

	private BookServer() {
	}

	/** Starts the server on a free port of 127.0.0.1 (once) and returns its base URL. */
	public static synchronized String start() {
		if (server != null) {
			return baseUrl;
		}
		try {
			Data.load();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new IllegalStateException("book server: " + e, e);
		}
		server.createContext("/", new Dispatcher());
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		return baseUrl;
	}

	/** The base URL while running, else null. */
	public static synchronized String baseUrl() {
		return baseUrl;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
			executor = null;
			baseUrl = null;
		}
	}

	/** A reply other than JSON: a status and bytes of a content type. */
	static final class Raw {
		final int status;
		final String type;
		final byte[] body;

		Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	static Raw notFound(String what) {
		return new Raw(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(Data.UTF8));
	}

	/** Routes one exchange to the reply it asks for. */
	static final class Dispatcher implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			Object reply;
			try {
				String body = new String(readAll(exchange.getRequestBody()), Data.UTF8);
				Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
						exchange.getRequestURI().getRawQuery(), body,
						exchange.getRequestHeaders().getFirst("Content-Type"));
				Iterator it = exchange.getRequestHeaders().entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry e = (Map.Entry) it.next();
					req.headers.put(e.getKey().toString().toLowerCase(), ((List) e.getValue()).get(0));
				}
				reply = route(req);
			} catch (RuntimeException e) {
				reply = new Raw(500, "text/plain; charset=utf-8", e.toString().getBytes(Data.UTF8));
			}
			Raw raw = reply instanceof Raw ? (Raw) reply
					: new Raw(200, "application/json; charset=utf-8", Json.write(reply).getBytes(Data.UTF8));
			exchange.getResponseHeaders().set("Content-Type", raw.type);
			exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(raw.body);
			out.close();
		}
	}

	static Object route(Req req) {
		String path = req.path;
		if (path.endsWith("/auto")) {
			int funid = req.intParam("funid", Integer.MIN_VALUE);
			Object reply = Store.funid(funid, req);
			if (reply == null) {
				reply = Accounts.funid(funid, req);
			}
			if (reply == null) {
				reply = Talk.funid(funid, req);
			}
			if (reply == null) {
				reply = Setup.funid(funid, req);
			}
			return reply == null ? notFound("funid " + funid) : reply;
		}
		if (path.startsWith("/cover/")) {
			return Data.image(path.substring("/cover/".length()));
		}
		Object reply = Talk.rest(req);
		if (reply == null) {
			reply = Accounts.rest(req);
		}
		if (reply == null) {
			reply = Setup.rest(req);
		}
		if (reply == null) {
			reply = Store.rest(req);
		}
		if (reply == null) {
			reply = Comics.rest(req);
		}
		if (reply == null) {
			reply = Pages.rest(req);
		}
		return reply == null ? notFound(path) : reply;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
