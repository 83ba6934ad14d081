/*
 * Callback from BookstoreTabBar that receives the clicked tab's index, 0 to 3.
 */
package jb.activity.mbook.business.bookstore;

public interface TabListener {

    void onItemClicked(int index);

}
