/*
 * Callback that ImportResultAdapter fires after a row's checked state changes.
 */
package jb.activity.mbook.business.bookimport.adapter;

public interface CheckChangeListener {
	
	void onCheckChanged();
	
}
