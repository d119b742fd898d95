/*
 * Service that logs each lifecycle step under the tag "~" and starts a TestThread each time an
 * instance is created. Binding to it gives no interface, because onBind returns null.
 */
package com.fenmetor.model;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class TestService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("~", "onCreate()");
		new TestThread().start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("~", "onStartCommand()");
		// The default onStartCommand calls onStart, so onStart's log line follows this one.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e("~", "onStart()");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("~", "onDestroy()");
	}
}
