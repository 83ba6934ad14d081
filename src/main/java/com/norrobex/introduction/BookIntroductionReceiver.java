/*
 * Listens for two broadcasts while the introduction activity is alive: a purchase refreshes the
 * book's state when its id matches the page shown, and a "br_pid" broadcast stores a tab id for
 * the activity to use later.
 */
package com.norrobex.introduction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norrobex.util.ParamUtil;

class BookIntroductionReceiver extends BroadcastReceiver{
	final BookIntroductionActivity activity;

	BookIntroductionReceiver(BookIntroductionActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent){
		String action = intent.getAction();
		if ("broadcast_buy".equals(action)) {
			String url = intent.getStringExtra("url");
			// The book id is parsed from the "url" extra; the refresh runs only when it equals the
			// shown page's bookId.
			int bookid = ParamUtil.getInt(url, "bookid");
			if (activity.introView != null && activity.introView.bookId == bookid)
				activity.introView.refreshBookState();
		}else if("br_pid".equals(action)){
			// Only stored here; the activity reads pendingTab elsewhere.
			activity.pendingTab = intent.getStringExtra("pid");
		}
	}
}
