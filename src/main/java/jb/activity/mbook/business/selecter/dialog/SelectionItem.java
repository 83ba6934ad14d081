package jb.activity.mbook.business.selecter.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import com.norrobex.protocol.response.JsonUtil;

public class SelectionItem {
    private int id;
    private String name;

    public SelectionItem(){;}
    /**
     * Builds an item from a JSON object with "id" and "name". A null object leaves id at 0 and
     * name null. A parse failure is only printed, and any fields not yet read keep those defaults.
     */
    public SelectionItem(JSONObject data) {
        try {
            if (data != null) {
                this.id = JsonUtil.getInt("id", data);
                this.name = JsonUtil.getString("name", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }
    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
}
