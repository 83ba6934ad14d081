/*
 * Holds one ad entry read from a meta_group element: the image url from img, the link from link,
 * the display text from text, and the AdData it came from.
 */
package jb.activity.mbook.business.adview.feed;

import java.io.Serializable;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONObject;

public class AdItem implements Serializable{
    public AdItem(AdData data,JSONObject object){
        owner=data;
        // With a null object all three strings stay null, and AdAdapter.loadImage then skips the
        // image.
        if(object!=null){
            imageUrl=JsonUtil.getString("img",object);
            linkUrl=JsonUtil.getString("link",object);
            description=JsonUtil.getString("text",object);
        }
    }
    final AdData owner;
    String imageUrl;
    String linkUrl;
    String description;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "OldAdviewModel{" +
                "img='" + imageUrl + '\'' +
                ", link='" + linkUrl + '\'' +
                ", des='" + description + '\'' +
                '}';
    }
}
