/*
 * Moves each loaded bitmap onto the home service's handler, so the callback is reached on that
 * handler's thread rather than the loader's.
 */
package com.fenmetor.service;

import android.graphics.Bitmap;

import com.fenmetor.util.ImageCallback;

class BitmapReceiver implements ImageCallback {
	final UpdateRunnable task;

	BitmapReceiver(UpdateRunnable task) {
		this.task = task;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		this.task.thread.service.handler.post(new BitmapPostRunnable(this,
				bitmap));
	}
}
