/*
 * Loads and caches one book's chapter catalog in pages of remote results, keeping it in memory, in
 * the registry's weak map and as an XML file named after the book id. Callers go through load,
 * fetchChapter or ensureLoaded, which register their callback and call requestPage; the result
 * arrives in onSuccess, which merges chapters into the catalog, rewrites the cache file and
 * notifies each registered callback once. While a request is in flight further requests are
 * dropped, but their callbacks stay registered and are served by the pending response.
 */
package com.jb.d.a.catalog;

import android.os.Bundle;
import android.util.Xml;

import com.cmread.sdk.model.ChapterInfo;
import com.cmread.sdk.model.VolumeInfo;
import com.norrobex.AppConfig;
import com.norrobex.util.FileHelper;
import com.jb.cmreader.CmrManager;
import com.jb.cmreader.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class CatalogStore implements ResultCallback {
	private boolean loading = false;//加载状态，同时只允许一个目录网络请求
	private int catalogId = 0;
	private BookCatalog catalog = null;
	/**
	 * Weak references to waiting callbacks; an entry is cleared after its first notification and
	 * stays in the list afterwards.
	 */
	private List callbacks = new ArrayList();
	private ChapterComparator comparator = new ChapterComparator();

	/**
	 * Prefers the catalog still held by the registry and parses the cache file only when that is
	 * gone, registering the parsed result so later stores share it.
	 */
	public CatalogStore(int bookID) {
		super();
		synchronized (CatalogStore.class) {
			this.catalogId = bookID;
			this.catalog = CatalogRegistry.getInstance()
					.getCatalog(this.catalogId);
			if (this.catalog == null) {
				this.catalog = parseCatalog(cacheFile(bookID));
				if (this.catalog != null) {
					CatalogRegistry.getInstance().catalogs.put(catalogId,
							new WeakReference(this.catalog));
				}
			}
		}
	}

	/**
	 * The flag is cleared in onSuccess and onFailure; until then every call returns here without
	 * sending a request.
	 */
	private void requestPage(int index, int limit) {
		if (loading) {
			return;
		}
		loading = true;
		CmrManager.getInstance().fetchChapterList(
				new StringBuilder().append(catalogId).toString(),
				new StringBuilder().append(index).toString(),
				new StringBuilder().append(limit).toString(), this, catalogId);
	}

	/**
	 * Duplicates are detected by identity among still-live references, so a callback already
	 * notified and cleared can be added again.
	 */
	private void addCallback(int id, CatalogCallback callback) {
		if (callback == null) {
			return;
		}
		for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
			WeakReference ref = (WeakReference) iter.next();
			if (ref != null && ref.get() == callback) {
				return;
			}
		}
		callbacks.add(new WeakReference(callback));
	}

	/**
	 * External entities are switched off before parsing; parse errors are only printed, and
	 * whatever the handler had built up to that point is returned.
	 */
	public BookCatalog parseCatalog(File cacheFile) {
		if (!cacheFile.exists()) {
			return null;
		}
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// 禁止解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持该特性时忽略
		}
		BookDirParser parser = new BookDirParser();
		try {
			SAXParser saxPaser = factory.newSAXParser();
			saxPaser.parse(cacheFile, parser);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return parser.getCurrentDir();
	}

	public void deleteCache() {
		FileHelper.deleteFile(cacheFile(catalogId));
		return;
	}

	/**
	 * Forces a refresh unless the catalog already holds more than chapterID + 30 chapters; for
	 * chapterID 10 that needs at least 41.
	 */
	public void ensureLoaded(int chapterID) {
		if (catalog == null || !(catalog.chapters.size() > (chapterID + 30))) {
			load(true, null);
		}
	}

	/**
	 * chapterID is compared with the number of chapters loaded: at or below it the callback gets
	 * the catalog at once, otherwise the missing range plus 30 is requested, e.g. 40 loaded and
	 * chapterID 100 asks from index 41 for 90 chapters.
	 */
	public void fetchChapter(int chapterID, CatalogCallback callback) {
		synchronized (CatalogStore.class) {
			int catalogSize = 0;
			if (catalog != null) {
				catalogSize = catalog.chapters.size();
			}
			if (chapterID <= catalogSize) {
				if (callback != null && catalog != null) {
					callback.onLoaded(catalog, false);
				}
				return;
			} else {
				addCallback(catalogId, callback);
				int index = catalogSize + 1;
				int limit = chapterID - catalogSize + 30;
				requestPage(index, limit);
			}
		}
	}

	/**
	 * Each live callback is called once and then cleared, so a later response does not notify it
	 * again.
	 */
	public void notifyCallbacks(boolean hasMore) {
		for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
			WeakReference ref = (WeakReference) iter.next();
			if (ref != null && ref.get() != null) {
				((CatalogCallback) ref.get()).onLoaded(catalog, hasMore);
				ref.clear();
			}
		}
	}

	/**
	 * 加载目录，本地已有目录且不强制刷新时直接回调，否则注册回调并请求网络
	 * 
	 * @param force
	 *            强制从网络获取，如果force为false且本地缓存可用， 直接使用本地缓存加载，否则请求网络
	 */
	public void load(boolean force, CatalogCallback callback) {
		synchronized (CatalogStore.class) {
			if (catalogId == 0) {
				return;
			}
			if (force || catalog == null) {
				addCallback(catalogId, callback);
				// The next page starts after the chapters already held, or at index 0 with no
				// catalog, and is always 30 long.
				int index = catalog != null ? (catalog.chapters.size() + 1) : 0;
				int limit = 30;
				requestPage(index, limit);
			} else {
				// A non-forced load with a catalog in memory answers synchronously on the caller's
				// thread, with the flag false.
				if (callback != null && catalog != null) {
					callback.onLoaded(catalog, false);
				}
			}
		}
	}

	/**
	 * Creates the catalog directory on demand; the file name is the decimal book id.
	 */
	public File cacheFile(int bookId) {
		File dir = new File(AppConfig.catalogDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(AppConfig.catalogDir, new StringBuilder().append(
				bookId).toString());
	}
	
	/**
	 * Writes Dir, VolumeInfo and chapterInfo elements mirroring the catalog and its volumes, so
	 * chapters that belong to no volume are not written. On any exception the partial file is
	 * deleted and false returned.
	 */
	public boolean saveCatalog(File file) {
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(fos, "utf-8");
			serializer.startDocument(null, Boolean.valueOf(true));
			serializer.startTag(null, "Dir");
			serializer.attribute(null, "id", new StringBuilder().append(
					catalog.bookId).toString());
			serializer.attribute(null, "name", new StringBuilder().append(
					catalog.bookName).toString());
			serializer.attribute(null, "totalchatper", new StringBuilder()
					.append(catalog.totalChapters).toString());
			serializer.attribute(null, "billingType", new StringBuilder()
					.append(catalog.billingType).toString());
			for (Iterator iter = catalog.volumes.iterator(); iter.hasNext();) {
				Volume v = (Volume) iter.next();
				serializer.startTag(null, "VolumeInfo");
				serializer.attribute(null, "name", v.name);
				for (Iterator iterator = v.chapters.iterator(); iterator
						.hasNext();) {
					ChapterItem item = (ChapterItem) iterator.next();
					serializer.startTag(null, "chapterInfo");
					serializer.attribute(null, "id", new StringBuilder().append(
							item.id).toString());
					serializer.attribute(null, "name", item.name);
					serializer.attribute(null, "forwardchapterid",
							new StringBuilder().append(item.forwardId)
									.toString());
					serializer.attribute(null, "nextChapterID", new StringBuilder().append(item.nextId)
							.toString());
					serializer.attribute(null, "type",
							new StringBuilder().append(item.type).toString());
					serializer.endTag(null, "chapterInfo");
				}
				serializer.endTag(null, "VolumeInfo");
			}
			serializer.endTag(null, "Dir");
			serializer.endDocument();
			serializer.flush();
			fos.close();
			return true;
		} catch (Exception e) {
			file.delete();
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Mirrors notifyCallbacks: each live callback gets the status code once and is then cleared.
	 */
	public void notifyError(int statusCode) {
		for (Iterator iter = callbacks.iterator(); iter.hasNext();) {
			WeakReference ref = (WeakReference) iter.next();
			if (ref != null && ref.get() != null) {
				((CatalogCallback) ref.get()).onError(statusCode);
				ref.clear();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, int requestTag, Object oSource) {
		notifyError(statusCode);
		// loading is cleared only after the callbacks have run, so a callback that requests again
		// synchronously is dropped by requestPage.
		loading = false;
	}

	@Override
	public synchronized void onSuccess(int statusCode, int requestTag,
			Object oSource, Object reference) {
		int loadCount = 0;
		boolean hasMore = false;
		// reference is expected to be the Integer book id; otherwise nothing is merged, but
		// callbacks are still notified.
		if (reference != null && reference instanceof Integer) {
			int bookId = (Integer) reference;
			//缓存数据，方便下次直接使用
			if (catalog == null) {
				catalog = new BookCatalog();
				CatalogRegistry.getInstance().catalogs.put(bookId,
						new WeakReference(catalog));
			}
			Bundle temp = (Bundle) oSource;
			ArrayList volumes = (ArrayList) temp
					.getSerializable("volumeList");

			if (volumes != null) {
				for (Iterator i = volumes.iterator(); i.hasNext();) {
					VolumeInfo item = (VolumeInfo) i.next();
					Volume vol = catalog.findVolume(item.getVolumeName());
					for (Iterator j = item.getChapterList().iterator(); j
							.hasNext();) {
						ChapterInfo info = (ChapterInfo) j.next();
						int id = CatalogRegistry.parseIntOr(info.getChapterID(), 0);
						// findChapter reuses an existing item with the same id or makes a new one;
						// either way it is appended to the volume and catalog lists and
						// totalChapters grows by one. A chapter id that fails to parse becomes 0.
						ChapterItem chapter = catalog.findChapter(id);
						loadCount++;
						chapter.volumeName = item.getVolumeName();
						chapter.name = info.getChapterName();
						chapter.type = info.getType();
						chapter.forwardId = CatalogRegistry.parseIntOr(info
								.getPreviousChapterId(), 0);
						chapter.nextId = CatalogRegistry.parseIntOr(info.getNextChapterId(), 0);
						catalog.totalChapters++;
						vol.chapters.add(chapter);
						catalog.chapters.add(chapter);
					}
				}
				// The cache file is rewritten after each merged page, and only when a volume list
				// was present.
				saveCatalog(cacheFile(bookId));
			}
		}
		//小于30，说明到达目录尾部
		hasMore = loadCount < 30;
		// Callbacks receive true when the page held fewer than 30 chapters, e.g. 12 received, or
		// none at all when the response was not merged.
		notifyCallbacks(hasMore);
		loading = false;
	}

}
