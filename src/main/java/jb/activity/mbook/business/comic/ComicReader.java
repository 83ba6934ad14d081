/*
 * Static helpers that start the web reader for a chapter, or the introduction activity for a
 * comic, from the given activity.
 */
package jb.activity.mbook.business.comic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.norrobex.webView.X5WebViewActivity;

/**
 * Opens comic pages: a chapter in the web page (comic mode), a comic's introduction.
 */
class ComicReader {

    static void openChapter(Activity activity, String comicId, String comicName, String url) {
        // A null or empty URL starts nothing, so callers need not check it.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, X5WebViewActivity.class);
            intent.putExtra(X5WebViewActivity.KEY_CONTENT_TYPE, X5WebViewActivity.TYPE_COMIC);
            intent.putExtra(X5WebViewActivity.KEY_COMICID, comicId);
            intent.putExtra(X5WebViewActivity.KEY_COMICNAME, comicName);
            intent.putExtra(X5WebViewActivity.KEY_URL, url);
            activity.startActivity(intent);
        }
    }

    static void openIntroduction(Activity activity, ComicBrief comic) {
        Intent intent = new Intent(activity, ComicIntroduceActivity.class);
        // These are the extra keys ComicIntroduceActivity reads. comic must not be null.
        intent.putExtra("comic_id", comic.getComicId());
        intent.putExtra("comic_name", comic.getComicName());
        activity.startActivity(intent);
    }
}
