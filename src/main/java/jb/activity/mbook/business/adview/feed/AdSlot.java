/*
 * Parses one entry of the ads array into a slot id, impression tracking urls, and either a single
 * material or a group of materials. When material_meta is present it becomes material, together
 * with the entry's clk_track urls. Otherwise meta_group fills metaMaterials and clickTracks stays
 * null. Each AdMaterial keeps this slot as its owner.
 */
package jb.activity.mbook.business.adview.feed;

import java.util.ArrayList;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSlot {
    public AdSlot(JSONObject jsonObject)throws JSONException{
        if(jsonObject!=null){
            adslotId= JsonUtil.getString("adslot_id",jsonObject);
            // Unlike the opt calls below, getJSONArray throws when impr_track is missing, so that
            // key is required. An empty array leaves imprTracks null.
            JSONArray imprArray=jsonObject.getJSONArray("impr_track");
            if(imprArray!=null&&imprArray.length()>0){
                imprTracks=new String[imprArray.length()];
                for(int i=0,len=imprArray.length();i<len;i++){
                    imprTracks[i]=imprArray.getString(i);
                }
            }
            JSONObject materialObject=jsonObject.optJSONObject("material_meta");
            if(materialObject!=null){
                material=new AdMaterial(this);
                material.materialType=JsonUtil.getString("material_type",materialObject);
                material.media=JsonUtil.getString("media",materialObject);
                material.clickUrl=JsonUtil.getString("clk_url",materialObject);
                // Click tracks are read only in the single-material branch.
                JSONArray clkArray=jsonObject.optJSONArray("clk_track");
                clickTracks=new String[clkArray.length()];
                for(int i=0,len=clkArray.length();i<len;i++){
                    clickTracks[i]=clkArray.getString(i);
                }
            }else{
                // In this branch meta_group is required and its absence throws JSONException. An
                // empty group leaves metaMaterials null.
                JSONArray metaGroupArray=jsonObject.getJSONArray("meta_group");
                if(metaGroupArray!=null&&metaGroupArray.length()>0){
                    metaMaterials=new ArrayList();
                    for(int i=0,len=metaGroupArray.length();i<len;i++){
                        JSONObject itemObject=metaGroupArray.getJSONObject(i);
                        AdMaterial meta=new AdMaterial(this);
                        meta.materialType=JsonUtil.getString("material_type",itemObject);
                        // Group entries carry a title, which the single material never gets.
                        meta.title=JsonUtil.getString("title",itemObject);
                        meta.media=JsonUtil.getString("media",itemObject);
                        meta.clickUrl=JsonUtil.getString("clk_url",itemObject);
                        metaMaterials.add(meta);
                    }
                }
            }
        }
    }
    private String adslotId; //广告位ID
    private String[] imprTracks;//曝光检测链接
    private String[] clickTracks;//点击检测链接
    private AdMaterial material;//广告物料
    private ArrayList metaMaterials;//广告物料组
}
