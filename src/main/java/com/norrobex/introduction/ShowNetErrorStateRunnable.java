/*
 * Runs on the UI thread after the 4031 request fails: it shows a toast and puts the detail view
 * into its error state.
 */
package com.norrobex.introduction;

import android.widget.Toast;

import com.chick.read.R;

class ShowNetErrorStateRunnable implements Runnable
{
	final BookIntroductionPageView owner;

	ShowNetErrorStateRunnable(BookIntroductionPageView owner)
	{
		this.owner = owner;
	}

	@Override
	public void run(){
		// Does nothing unless the detail view and its loading view exist.
		if(owner.detailView != null && owner.detailView.loadingView != null){
			Toast.makeText(owner.activity, R.string.net_error_tip, Toast.LENGTH_SHORT).show();
			owner.detailView.setErrorText(owner.activity.getString(R.string.net_error_tip));
			owner.detailView.hideLoading();
			owner.detailView.showFailState();
			// Page mode 0 sets button mode true and 1 sets false; other modes leave the buttons as
			// they are.
			if(owner.pageMode ==0 ){
				owner.detailView.setButtonMode(true);
			}else if(owner.pageMode == 1){
				owner.detailView.setButtonMode(false);
			}
		}
	}
}
