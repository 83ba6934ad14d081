/*
 * Parsed form of one advertiser configuration reply. The constructor reads each entry's switch
 * into a map from advertiser name to boolean. It also keeps the show frequency, show limit and
 * free flag, but only the switch map is exposed.
 */
package jb.activity.mbook.business.adview;

import java.util.HashMap;

import com.norrobex.protocol.response.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertiserConfig{
	/**是否免费*/
	private boolean bookFree;
	/**广告商的开关(key值为String类型的广告商名字,Value为Boolean类型的广告商开关)*/
	private HashMap advertiserSwitches;//广告商开关
	/**广告显示频率*/
	private int showFrequency;
	/**广告最大显示次数*/
	private int maxShowTimes;
	
	/**
	 * 构造函数
	 * @param serverData Json格式的字符串
	 */
	public AdvertiserConfig(String serverData) {
		super();
		try {
			// Any failure while parsing is caught below and leaves the fields at their defaults
			// (null map, false, 0), or leaves a partly filled map.
			JSONObject result = new JSONObject(serverData);
			JSONArray advertisersConfig = result.getJSONArray("advertisersConfig");
			if(advertisersConfig != null){
				advertiserSwitches = new HashMap();
				for(int i = 0; i < advertisersConfig.length(); i++){
					JSONObject advertiserConfig = advertisersConfig.getJSONObject(i);
					advertiserSwitches.put(
							JsonUtil.getString(
									"advertiser", 
									advertiserConfig), 
							JsonUtil.getBoolean(
									"turnOn", 
									advertiserConfig));
					
					// Overwritten for each entry, so the last entry wins; unlike in
					// AdConfigCallback, a zero maxShowTimes is kept as zero.
					showFrequency = JsonUtil.getInt(
							"showFrequency", 
							advertiserConfig);
					maxShowTimes = JsonUtil.getInt(
							"maxShowTimes", 
							advertiserConfig);
				}
				
				// Read only after every entry has parsed, so a failure inside the loop leaves it
				// false.
				bookFree = JsonUtil.getBoolean(
						"bookFree", 
						result);
				return;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 获取广告商开关
	 * @return 广告商开关，HashMap<String, Boolean>
	 */
	public HashMap getAdvertisers() {
		// Null if parsing failed before the map was created.
		return advertiserSwitches;
	}
}
