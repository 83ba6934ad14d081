/*
 * Binder that InformService.onBind returns so bound clients can reach the service object itself.
 */
package jb.activity.mbook.business.push;

import android.os.Binder;

public class InformBinder extends Binder {
	final InformService service;

	public InformBinder(InformService informService) {
		this.service = informService;
	}

	public InformService getService() {
		return service;
	}

}
