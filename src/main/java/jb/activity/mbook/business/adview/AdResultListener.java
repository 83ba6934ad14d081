package jb.activity.mbook.business.adview;

/**
 * 广告服务监听器
 */
public interface AdResultListener {

    /**
     * 广告服务回调函数
     *
     * @param success    服务是否成功
     * @param addInfo    广告信息
     * @param advAdvPos 广告位置
     */
    void onAdResult(boolean success, AdvertiserConfig addInfo, String advAdvPos);
}
