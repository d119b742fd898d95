/*
 * Each start request queues one ErrorUploadRunnable on the shared pool and returns at once; the
 * runnable stops the service itself.
 */
package com.fenmetor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenmetor.util.BackgroundExecutor;

/**
 * Uploads the stored crash log in the background (ErrorUploadRunnable), then stops itself.
 */
public class ErrorUploadService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BackgroundExecutor.execute(new ErrorUploadRunnable(this));
		// If the process is killed, the start request is not redelivered.
		return START_NOT_STICKY;
	}
}
