/*
 * Parses a chapter directory response, whose data object holds a chapters array plus totalPages,
 * updateTime and lattestChapter, into ComicChapter objects. The constructor reads the first page,
 * including the page count and latest chapter. parseChapters appends the chapters of later pages
 * to the same list. Any parsing failure is printed and swallowed, leaving the fields set before
 * the failure.
 */
package jb.activity.mbook.business.comic;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norrobex.protocol.response.JsonUtil;

public class ComicDirModel {

    /**
     * Stays null until some page brings at least one chapter; holds the chapters in the order
     * their pages were parsed.
     */
    private ArrayList chapters;
    /**
     * Kept as the raw totalPages string, not as a number.
     */
    private String totalPage;
    private ComicChapter latestChapter;
    private String updateTime;

    public ComicDirModel(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject and getJSONArray throw when the key is absent, so a response
                // without data or chapters ends parsing here and leaves totalPage, updateTime and
                // latestChapter null.
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray array = data.getJSONArray("chapters");
                if (array != null && array.length() > 0) {
                    chapters = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String chapter = JsonUtil.getString("chapter", item);
                        String title = JsonUtil.getString("title", item);
                        String url = JsonUtil.getString("url", item);
                        chapters.add(new ComicChapter(this, chapter, title, url));
                    }
                }
                // Read only after the chapter loop, so a failure on any chapter entry also leaves
                // the page count unset.
                totalPage = JsonUtil.getString("totalPages", data);
                updateTime = JsonUtil.getString("updateTime", data);
                // optJSONObject returns null instead of throwing, so a missing latest chapter is
                // simply skipped.
                JSONObject lastedChapter = data.optJSONObject("lattestChapter");
                if (lastedChapter != null) {
                    String chapter = JsonUtil.getString("chapter", lastedChapter);
                    String title = JsonUtil.getString("title", lastedChapter);
                    String url = JsonUtil.getString("url", lastedChapter);
                    latestChapter = new ComicChapter(this, chapter, title, url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList getChapters() {
        return chapters;
    }

    /**
     * Appends one more page of chapters in the same JSON layout, keeping the page count and latest
     * chapter from the constructor; parsing the same page twice adds its chapters twice.
     */
    public void parseChapters(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray array = data.getJSONArray("chapters");
                if (array != null && array.length() > 0) {
                    // Creates the list here when the first page brought no chapters.
                    if (chapters == null) {
                        chapters = new ArrayList();
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String chapter = JsonUtil.getString("chapter", item);
                        String title = JsonUtil.getString("title", item);
                        String url = JsonUtil.getString("url", item);
                        // A failure partway through leaves the chapters before it already
                        // appended.
                        chapters.add(new ComicChapter(this, chapter, title, url));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getTotalPage() {
        return totalPage;
    }

    public ComicChapter getLatestChapter() {
        return latestChapter;
    }

    @Override
    public String toString() {
        return "ComicDirModel{" +
                "chapters=" + chapters +
                ", totalPage='" + totalPage + '\'' +
                ", lattestChapter=" + latestChapter +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
