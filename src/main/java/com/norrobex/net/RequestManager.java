package com.norrobex.net;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求管理: sends requests on its worker threads; each request calls its listener there.
 */
public class RequestManager {

	private static RequestManager instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(3, new RequestThreadFactory());
	private final AtomicInteger pending = new AtomicInteger();
	private Context context;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public void addRequest(NetRequest2 request) {
		pending.incrementAndGet();
		executor.execute(new RequestTask(this, request));
	}

	public void send(NetRequest2 request) {
		addRequest(request);
	}

	public void execute(NetRequest2 request) {
		addRequest(request);
	}

	public void submit(NetRequest2 request) {
		addRequest(request);
	}

	/** Requests queued or running. */
	public int getPendingCount() {
		return pending.get();
	}

	void done() {
		pending.decrementAndGet();
	}

	/**
	 * Folder of the kept replies (ending in a separator), "" before init.
	 */
	String getCacheDir() {
		if (context == null) {
			return "";
		}
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, "protocol").getPath() + File.separator;
	}

	/** File name of the reply kept for a request key: the key's MD5. */
	String getCacheName(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(String.format("%02x", digest[i] & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}

	/** The reply kept for a request key, null if none. */
	synchronized byte[] readCache(String key) {
		String dir = getCacheDir();
		File file = new File(dir + getCacheName(key));
		if (dir.length() == 0 || !file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				return NetRequest2.readAll(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	synchronized void writeCache(String key, byte[] body) {
		String dir = getCacheDir();
		if (dir.length() == 0) {
			return;
		}
		new File(dir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(dir + getCacheName(key));
			try {
				out.write(body);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
