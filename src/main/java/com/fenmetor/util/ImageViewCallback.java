/*
 * Passes a finished image load to ImageCache's handler by packing bitmap, target view and key into
 * a DisplayResult sent as message 0.
 */
package com.fenmetor.util;

import android.graphics.Bitmap;
import android.view.View;

class ImageViewCallback implements ImageCallback {
	final View view;
	final ImageCache loader;
	final String key;

	ImageViewCallback(ImageCache loader, View view, String key) {
		this.loader = loader;
		this.view = view;
		this.key = key;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// A failed load or a missing view sends no message, so nothing is displayed.
		if (bitmap == null || view == null) {
			return;
		}
		DisplayResult result = new DisplayResult(loader);
		result.bitmap = bitmap;
		result.view = view;
		result.key = key;
		loader.handler.obtainMessage(0, result).sendToTarget();
	}
}
