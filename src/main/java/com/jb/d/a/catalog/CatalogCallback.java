/*
 * Receives a catalog request's result: the catalog with its end flag, or a status code.
 */
package com.jb.d.a.catalog;

public interface CatalogCallback {
	
	void onLoaded(BookCatalog obj, boolean hasMore);

	void onError(int statusCode);
}
