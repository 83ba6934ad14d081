package jb.activity.mbook.business.adview;

import java.util.HashMap;

/**
 * Called by AdConfigCallback after each reply it parses. The map may be null when no
 * advertisersConfig array arrived.
 */
public interface ConfigListener {
	/**
	 * 获取广告商开关的回调函数
	 * @param advertiserSwitches 广告商开关，绑定<String, Boolean>键值对
	 * @param bookFree 是否免费
     */
    void callBack(HashMap advertiserSwitches, boolean bookFree);
}
