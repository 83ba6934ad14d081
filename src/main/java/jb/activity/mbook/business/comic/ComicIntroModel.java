/*
 * Parses a comic detail response whose data object carries the comic's fields, an array of preview
 * image URLs and an array of recommended comics. The scalar fields are read first. Next,
 * previewImages goes into a string array, and then recommendComics goes into ComicBrief objects
 * filled field by field. Any exception is printed and swallowed, so a partly parsed model keeps
 * whatever was read before the failure.
 */
package jb.activity.mbook.business.comic;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.norrobex.protocol.response.JsonUtil;

public class ComicIntroModel {

    private String comicId;

    private String comicName;

    private String cover;

    private String author;

    private String price;

    private String status;

    private String latestChapter;

    private String introduction;

    private String firstChapterUrl;

    /**
     * Preview image URLs in response order; null when the array is empty or parsing stopped
     * earlier.
     */
    private String[] previewImages;

    private ArrayList recommendComics;

    public ComicIntroModel(String json) {
        // A null or empty string leaves every field null.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing data object throws here and leaves the whole model empty.
                JSONObject data = jsonObject.getJSONObject("data");
                comicId = JsonUtil.getString("comicId", data);
                comicName = JsonUtil.getString("comicName", data);
                // Cover and latest chapter come from the keys comicCover and lattestChapter.
                cover = JsonUtil.getString("comicCover", data);
                author = JsonUtil.getString("author", data);
                price = JsonUtil.getString("price", data);
                status = JsonUtil.getString("status", data);
                latestChapter = JsonUtil.getString("lattestChapter", data);
                introduction = JsonUtil.getString("introduction", data);
                firstChapterUrl = JsonUtil.getString("firstChapterUrl", data);
                // getJSONArray throws when previewImages is absent, which also skips
                // recommendComics; an empty array leaves previewImages null rather than
                // zero-length.
                JSONArray previewImageArray = data.getJSONArray("previewImages");
                if (previewImageArray != null && previewImageArray.length() > 0) {
                    previewImages = new String[previewImageArray.length()];
                    for (int i = 0; i < previewImageArray.length(); i++) {
                        previewImages[i] = previewImageArray.getString(i);
                    }
                }
                // A missing recommendComics throws after the preview images are read; an empty
                // array leaves the list null, which the recommend adapter reports as zero rows.
                JSONArray recommendArray = data.getJSONArray("recommendComics");
                if (recommendArray != null && recommendArray.length() > 0) {
                    recommendComics = new ArrayList();
                    for (int i = 0; i < recommendArray.length(); i++) {
                        JSONObject item = recommendArray.getJSONObject(i);
                        // Fields are set directly rather than through the ComicBrief(JSONObject)
                        // constructor, but from the same keys it reads.
                        ComicBrief comic = new ComicBrief();
                        comic.comicId = JsonUtil.getString("comicId", item);
                        comic.comicName = JsonUtil.getString("comicName", item);
                        comic.cover = JsonUtil.getString("comicCover", item);
                        comic.author = JsonUtil.getString("author", item);
                        comic.latestChapter = JsonUtil.getString("lattestChapter", item);
                        recommendComics.add(comic);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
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

    public String getPrice() {
        return price;
    }

    public String getLatestChapter() {
        return latestChapter;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getFirstChapterUrl() {
        return firstChapterUrl;
    }

    public ArrayList getRecommendComics() {
        return recommendComics;
    }

}
