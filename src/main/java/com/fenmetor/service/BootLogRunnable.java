/*
 * Logs the same line over and over in a loop with no exit, so run never returns.
 */
package com.fenmetor.service;

import android.util.Log;

class BootLogRunnable implements Runnable {

	final BootService service;

	BootLogRunnable(BootService service) {
		this.service = service;
	}

	@Override
	public void run() {
		while (true) {
			Log.e("BootService", "BootService_onCreate");
		}
	}
}
