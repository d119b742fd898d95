/*
 * Binder returned from HomeService.onBind. A client bound in the same process casts to it and
 * calls getService to reach the service object.
 */
package com.fenmetor.service;

import android.os.Binder;

public class HomeBinder extends Binder {

	final HomeService service;

	public HomeBinder(HomeService service) {
		this.service = service;
	}

	public HomeService getService() {
		return this.service;
	}
}
