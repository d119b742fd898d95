/*
 * Binding is refused with a null binder; each creation of the service starts a BootLogRunnable on
 * a new thread outside BackgroundExecutor's pool.
 */
package com.fenmetor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Debug service: onCreate starts BootLogRunnable on its own thread.
 */
public class BootService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new Thread(new BootLogRunnable(this)).start();
	}
}
