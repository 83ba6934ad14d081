/*
 * Holds the summary fields of one comic read from a JSON object, and exposes them through getters
 * for the list adapters to display.
 */
package jb.activity.mbook.business.comic;

import org.json.JSONObject;

import com.norrobex.protocol.response.JsonUtil;

public class ComicBrief {
    String comicId;

    String comicName;

    String cover;

    String author;

    String latestChapter;

    public ComicBrief() {
        super();
    }

    /**
     * With a null object, all five fields stay null.
     */
    public ComicBrief(JSONObject object) {
        if (object != null) {
            comicId = JsonUtil.getString("comicId", object);
            comicName = JsonUtil.getString("comicName", object);
            // The cover comes from the key comicCover and the latest chapter from lattestChapter,
            // not from keys that match the field names.
            cover = JsonUtil.getString("comicCover", object);
            author = JsonUtil.getString("author", object);
            latestChapter = JsonUtil.getString("lattestChapter", object);
        }
    }

    public String getComicId() {
        return comicId;
    }

    public String getComicName() {
        return comicName;
    }

    public String getCover() {
        return cover;
    }

    public String getAuthor() {
        return author;
    }

    public String getLatestChapter() {
        return latestChapter;
    }
}
