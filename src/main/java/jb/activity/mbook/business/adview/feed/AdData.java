/*
 * Parses one ad feed JSON object into impression tracking urls, click tracking urls and one AdItem
 * per element of meta_group. When a key is absent its field stays null rather than empty, and a
 * null object leaves all three fields null. Each AdItem keeps a reference back to this AdData.
 */
package jb.activity.mbook.business.adview.feed;

import java.io.Serializable;
import java.util.ArrayList;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdData implements Serializable{
    public AdData(JSONObject object)throws JSONException{
        if(object!=null){
            JSONArray imprTrackArray=JsonUtil.getJSONArray("impr_track",object);
            if(imprTrackArray!=null){
                impressionTracks=new String[imprTrackArray.length()];
                for(int i=0,len=imprTrackArray.length();i<len;i++){
                    impressionTracks[i]=imprTrackArray.getString(i);
                }
            }
            JSONArray clkTrackArray=JsonUtil.getJSONArray("clk_track",object);
            if(clkTrackArray!=null){
                clickTracks=new String[clkTrackArray.length()];
                for(int i=0,len=clkTrackArray.length();i<len;i++){
                    clickTracks[i]=clkTrackArray.getString(i);
                }
            }
            JSONArray metaGroupArray=JsonUtil.getJSONArray("meta_group",object);
            if(metaGroupArray!=null){
                // Raw list, so readers such as AdAdapter cast each element to AdItem.
                metaItems=new ArrayList();
                int len=metaGroupArray.length();
                for(int i=0;i<len;i++){
                    // This throws JSONException when an element is not an object, which aborts the
                    // whole parse and drops the items read so far.
                    JSONObject itemObject=metaGroupArray.getJSONObject(i);
                    AdItem item=new AdItem(this,itemObject);
                    metaItems.add(item);
                }
            }
        }
    }

    private String[] impressionTracks;
    private String[] clickTracks;
    private ArrayList metaItems;

    public String[] getImpressionTracks() {
        return impressionTracks;
    }

    public String[] getClickTracks() {
        return clickTracks;
    }

    public ArrayList getMetaItems() {
        return metaItems;
    }
}
