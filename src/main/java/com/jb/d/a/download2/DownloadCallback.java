/*
 * Receives a directory page: status 0 carries names and types, status 44 null lists.
 */
package com.jb.d.a.download2;

import java.util.List;

public interface DownloadCallback {
    void onPageLoaded(int status, String bookId, int total, int startIndex, int count, List names, List types, String updateTime);
}
