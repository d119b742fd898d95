package com.fenmetor.context;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.fenmetor.service.HomeBinder;

/**
 * Keeps MainActivity's reference to HomeService and hands the service the activity's callback.
 */
class ServiceConnectionHandler implements ServiceConnection {
	final MainActivity activity;

	ServiceConnectionHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// The cast to HomeBinder throws ClassCastException for any other binder type.
		activity.homeService = ((HomeBinder) binder).getService();
		// The callback is registered on every connect, including a reconnect after
		// onServiceDisconnected.
		activity.homeService.registerCallback(activity.homeCallback);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Between a disconnect and the next connect, MainActivity code that uses homeService has
		// to allow for null.
		activity.homeService = null;
	}
}
