/*
 * Runs on the service's handler and passes a loaded bitmap, with the reply's "active_url" string,
 * to the home callback.
 */
package com.fenmetor.service;

import android.graphics.Bitmap;

class BitmapPostRunnable implements Runnable {
	final BitmapReceiver receiver;

	final Bitmap bitmap;

	BitmapPostRunnable(BitmapReceiver receiver, Bitmap bitmap) {
		this.receiver = receiver;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// The callback is null before registerCallback runs and after onDestroy, so the image is
		// dropped then.
		if (this.receiver.task.thread.service.callback == null)
			return;

		this.receiver.task.thread.service.callback.showActiveImage(this.bitmap,
				this.receiver.task.json.optString("active_url"));
	}
}
