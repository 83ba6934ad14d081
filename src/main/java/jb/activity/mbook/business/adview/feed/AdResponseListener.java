/*
 * Callback through which AdLoader delivers a parsed AdResponse with a status code and tag.
 */
package jb.activity.mbook.business.adview.feed;

public interface AdResponseListener {
    void onAdResponse(int  error, AdResponse data,int tag);
}
