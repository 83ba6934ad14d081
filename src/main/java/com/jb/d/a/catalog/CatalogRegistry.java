/*
 * Process-wide registry keyed by book id that hands each catalog request to a CatalogStore,
 * reusing a live store when one is still weakly held and otherwise creating and registering a new
 * one. Stores and catalogs are both held through WeakReferences, so either may be collected
 * between calls; a fresh store then recovers the catalog from the catalogs map or from its cache
 * file.
 */
package com.jb.d.a.catalog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CatalogRegistry {

	/**
	 * Book id to weakly held CatalogStore.
	 */
	Map catalogRefs = new HashMap();

	/**
	 * Book id to weakly held BookCatalog, filled by CatalogStore when it parses or receives a
	 * catalog.
	 */
	Map catalogs = new HashMap();

	private static CatalogRegistry instance = null;

	public CatalogRegistry() {
		super();
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for null as well as malformed text, so both
	 * fall back to or; for example "12a" with or 0 gives 0.
	 */
	public static int parseIntOr(String value, int or) {
		int num;
		try {
			num = Integer.parseInt(value);
		} catch (NumberFormatException e) {
			num = or;
			e.printStackTrace();
		}
		return num;
	}

	public static CatalogRegistry getInstance() {
		if (instance == null) {
			instance = new CatalogRegistry();
		}
		return instance;
	}

	public BookCatalog getCatalog(int bookID) {
		final WeakReference ref = (WeakReference) catalogs.get(bookID);
		if (ref != null && ref.get() != null) {
			return (BookCatalog) ref.get();
		}
		return null;
	}

	/**
	 * A book id of 0 is ignored here and in loadChapter and loadCatalog.
	 */
	public void preload(int bookID, int chapterID) {
		if (bookID == 0) {
			return;
		}
		WeakReference ref = (WeakReference) catalogRefs.get(bookID);
		if (ref != null && ref.get() != null) {
			final CatalogStore store = (CatalogStore) ref.get();
			if (store != null) {
				store.ensureLoaded(chapterID);
				return;
			}
		}
		final CatalogStore store = new CatalogStore(bookID);
		catalogRefs.put(bookID, new WeakReference(store));
		store.ensureLoaded(chapterID);
	}

	public void loadChapter(int bookID, int chapterId, CatalogCallback callback) {
		if (bookID == 0) {
			return;
		}
		WeakReference ref = (WeakReference) catalogRefs.get(bookID);
		if (ref != null && ref.get() != null) {
			final CatalogStore store = (CatalogStore) ref.get();
			if (store != null) {
				(store).fetchChapter(chapterId, callback);
				return;
			}
		}
		final CatalogStore store = new CatalogStore(bookID);
		catalogRefs.put(bookID, new WeakReference(store));
		(store).fetchChapter(chapterId, callback);
	}

	public void loadCatalog(int bookID, boolean force, CatalogCallback callback) {
		if (bookID == 0) {
			return;
		}
		WeakReference ref = (WeakReference) catalogRefs.get(bookID);
		if (ref != null && ref.get() != null) {
			final CatalogStore store = ((CatalogStore) ref.get());
			if (store != null) {
				(store).load(force, callback);
				return;
			}
		}
		final CatalogStore store = new CatalogStore(bookID);
		catalogRefs.put(bookID, new WeakReference(store));
		(store).load(force, callback);
	}

	public void releaseCatalog(int bookID) {
		WeakReference ref = (WeakReference) catalogRefs.get(bookID);
		if (ref != null && ref.get() != null) {
			final CatalogStore store = (((CatalogStore) ref.get()));
			if (store != null) {
				catalogs.remove(bookID);
				catalogRefs.remove(bookID);
				store.deleteCache();
				return;
			}
		}
		// With no live store a temporary one is built only to reach the cache file; its
		// constructor may re-register the cached catalog, which the remove below clears again.
		final CatalogStore store = new CatalogStore(bookID);
		catalogs.remove(bookID);
		store.deleteCache();
	}

}
