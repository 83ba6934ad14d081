/*
 * Callback that receives the View that was clicked.
 */
package app.activity.mbook.ViewFactory;

import android.view.View;

interface ClickCallback {
	
	void handleClick(View v);
	
}
