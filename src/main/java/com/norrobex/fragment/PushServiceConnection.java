/*
 * Binding callback that stores the push service in activity.pushService when the binder is an
 * InformBinder, which lets the broadcast receiver start and stop its timer. Disconnection leaves
 * the stored reference in place.
 */
package com.norrobex.fragment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import jb.activity.mbook.business.push.InformBinder;

class PushServiceConnection implements ServiceConnection {
	final BookFragmentActivity activity;
	PushServiceConnection(BookFragmentActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (service instanceof InformBinder) {
			this.activity.pushService = ((InformBinder) service).getService();

		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
	
}
