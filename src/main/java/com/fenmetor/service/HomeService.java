/*
 * Bound service behind the home screen. Registering a HomeCallback starts a version-check thread
 * and, when a cookie is set, a message-count thread. Each thread posts its parsed reply to the
 * handler, where runnables null-check the callback before pushing results into it.
 */
package com.fenmetor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.fenmetor.config.AppState;
import com.fenmetor.listener.HomeCallback;
import com.fenmetor.util.StringUtils;

public class HomeService extends Service {
	private final String tag = "HomeService";
	/**
	 * Made while the service object is constructed, so posted runnables run on the looper of the
	 * thread that constructed the service.
	 */
	Handler handler = new Handler();
	HomeCallback callback;

	@Override
	public void onCreate() {
		Log.e(tag, "Homeservice_onCreate");
		super.onCreate();
	}

	public void registerCallback(HomeCallback callback) {
		Log.e(tag, "Homeservice_registerCallback");
		this.callback = callback;
		// Each call starts fresh threads, so registering twice sends every request twice.
		new VersionCheckThread(this).start();

		// The cookie is what MessageCountThread sends as "uid", so with no cookie the message
		// count is skipped.
		if (!StringUtils.isEmpty(AppState.cookie)) {
			new MessageCountThread(this).start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(tag, "Homeservice_onBind");
		return new HomeBinder(this);
	}

	@Override
	public void onDestroy() {
		Log.e(tag, "Homeservice_onDestroy");
		super.onDestroy();
		this.callback = null;
	}
}
