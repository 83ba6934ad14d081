/*
 * Callback through which AdLoadCallback delivers parsed AdData with the loader's tag.
 */
package jb.activity.mbook.business.adview.feed;

public interface AdLoadListener {
    void onAdLoaded(int error,AdData adData,int tag);
}
