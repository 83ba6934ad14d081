/*
 * Holds one group of selectable options read from a JSON object: an integer attribution, a name
 * and the SelectionItem entries of its "largelist" array. The JSON constructor fills all three,
 * and the no-argument constructor starts empty so callers can fill it through the setters and
 * addItem.
 */
package jb.activity.mbook.business.selecter.dialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norrobex.protocol.response.JsonUtil;

public class SelectionGroup {
    private int attribution = 0;
    private String name = "";
    /**
     * Raw list of SelectionItem objects; both constructors create it, so getItems never returns
     * null.
     */
    private ArrayList items;

    public SelectionGroup() {items=new ArrayList();}

    public SelectionGroup(JSONObject ja) throws JSONException {
    	items=new ArrayList();
    	
        // A null object keeps the defaults: attribution 0, empty name and empty list.
        if (ja != null) {
            try {
        		this.attribution = JsonUtil.getInt("attribution", ja);
        		this.name = JsonUtil.getString("name", ja);
        		parseLargeList(ja);
            } catch (JSONException e) {
        		// Any JSONException from the field reads or from parseLargeList is rethrown as a
        		// new JSONException with a fixed message.
        		throw new JSONException("!!!!!DCFeeList解释JSON数据异常!!!!!"); 
            }
        }
    }
    /**
     * 解析largelist中的条目
     */
    private void parseLargeList(JSONObject ja) throws JSONException{
    	// A missing or JSON-null "largelist" leaves items empty; otherwise entries are appended in
    	// array order, and each must be a JSON object or getJSONObject throws.
    	if (!ja.isNull("largelist")) {
            JSONArray smallList=ja.getJSONArray("largelist");
            int count=smallList.length();
            for (int i = 0; i < count; i++) {
                JSONObject job = smallList.getJSONObject(i);
                SelectionItem s=new SelectionItem(job);
                items.add(s);
            }
		}
    	
    }
    
	/**
     * @return the attribution
     */
    public int getAttribution() {
        return attribution;
    }
    /**
     * @param attribution the attribution to set
     */
    public void setAttribution(int attribution) {
        this.attribution = attribution;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    public void addItem(SelectionItem item){
    	if(items!=null)
    		items.add(item);
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
	public ArrayList getItems() {
		return items;
	}
  
	
	
}
