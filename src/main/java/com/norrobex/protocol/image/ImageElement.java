/*
 * Holds one image reference, parsed from a JSON object or built directly from an id, URL and
 * download flag, plus public layout fields that place it on screen. Several JSON keys have
 * fallbacks, so responses that name the id or source differently still fill the same fields. As a
 * list response it is a list of exactly one item that returns itself, and hitTest combines the
 * layout box with the link to decide whether a touch lands on a clickable image.
 */
package com.norrobex.protocol.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.norrobex.protocol.core.ListProtocolResponse;
import com.norrobex.protocol.response.JsonUtil;
import com.norrobex.util.ImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageElement implements ContentItem, ListProtocolResponse {

    private String imageId;
    private String imageSrc;
    private String imageMid;

    private String width;
    private String height;
    private int align;
    private int length;

    private int downloadFlag;
    private String href;

    /**
     * 左边 x 坐标
     */
    public int left;

    public int top;

    public int boxWidth;

    public int boxHeight;

    public int padding;

    public int margin;

    public Drawable placeholder = null;

    @Override
    public int getType() {
        return 10003;
    }

    @Override
    public int getLeft() {
        return left;
    }

    @Override
    public void setLeft(int left) {
        this.left = left;
    }

    /**
     * Fields are read in a fixed order, but none depends on another. parseSrc and parseImageMid
     * each read imgsrc on their own, so JSON holding only "imgsrc":"a.jpg" sets both source and
     * mid to "a.jpg". Any JSONException from these steps is rethrown with a fixed message.
     */
    public ImageElement(JSONObject json) throws JSONException {
        try {
            parseImageId(json);
            this.width = JsonUtil.getString("width", json);
            this.height = JsonUtil.getString("height", json);
            parseSrc(json);
            parseImageMid(json);
            this.align = JsonUtil.getInt("align", json);
            this.href = JsonUtil.getString("href", json);
            this.length = JsonUtil.getInt("length", json);
            this.downloadFlag = JsonUtil.getInt("isdown", json);
        } catch (JSONException e) {
            throw new JSONException("!!!!!BCImage解释异常!!!!!");
        }
    }

    /**
     * Leaves width, height, imageMid and href null, so hitTest returns false and getLocalPath
     * receives a null mid for images built this way.
     */
    public ImageElement(String id, String imageUrl, int isDownload) {
        this.setImageId(id);
        this.setImageSrc(imageUrl);
        this.setDownloadFlag(isDownload);
    }

    @Override
    public String getHref() {
        return href;
    }

    public String getLocalPath(Context context) {
        return ImageUtil.getImagePath(context, imageMid, imageSrc);
    }

    /**
     * Ignores index, because a single element reports a count of 1.
     */
    @Override
    public ImageElement getImage(int index) {
        return this;
    }

    @Override
    public int getCount() {
        return 1;
    }

    public void setImageSrc(String src) {
        this.imageSrc = src;
    }

    public void setDownloadFlag(int flag) {
        this.downloadFlag = flag;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getImageMid() {
        return imageMid;
    }

    public void setImageId(String id) {
        this.imageId = id;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * Prefers src over imgsrc, and if neither gives a value imageSrc ends as the empty string
     * rather than null.
     */
    public void parseSrc(JSONObject json) {
        if (!json.isNull("src")) {
            this.imageSrc = JsonUtil.getString("src", json);
        } else if (!json.isNull("imgsrc")) {
            this.imageSrc = JsonUtil.getString("imgsrc", json);
        }
        if (this.imageSrc == null) this.imageSrc = "";
    }

    /**
     * Prefers imgid over id; when both are absent or JSON null, imageId keeps its previous value,
     * which may be null.
     */
    public void parseImageId(JSONObject json) throws JSONException {
        if (!json.isNull("imgid")) {
            this.imageId = json.getString("imgid");
        } else if (!json.isNull("id")) {
            this.imageId = json.getString("id");
        }
    }

    /**
     * Prefers imagemid and falls back to imgsrc, which is also the second choice of parseSrc; if
     * nothing is found it ends as the empty string.
     */
    public void parseImageMid(JSONObject json) {
        if (!json.isNull("imagemid")) {
            this.imageMid = JsonUtil.getString("imagemid", json);
        } else if (!json.isNull("imgsrc")) {
            this.imageMid = JsonUtil.getString("imgsrc", json);
        }
        if (this.imageMid == null) this.imageMid = "";
    }

    @Override
    public int getAlign() {
        return align;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    /**
     * Requires a non-empty href. The box test uses strict inequalities, so edges miss: with left
     * 10 and boxWidth 100, x 10 and x 110 fail while x 50 passes the horizontal check.
     */
    @Override
    public boolean hitTest(int x, int y) {
        if (href == null || href.length() == 0) {
            return false;
        }
        if (left < x && x < left + boxWidth && top < y && y < top + boxHeight) {
            return true;
        }
        return false;
    }
}
