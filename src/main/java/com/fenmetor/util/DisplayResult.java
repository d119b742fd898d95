/*
 * Carries a loaded bitmap, the view to show it in and its cache key together as one message
 * payload for ImageCache's handler.
 */
package com.fenmetor.util;

import android.graphics.Bitmap;
import android.view.View;

import java.io.Serializable;

class DisplayResult implements Serializable {
	final ImageCache loader;
	public Bitmap bitmap;
	public View view;
	public String key;

	DisplayResult(ImageCache loader) {
		this.loader = loader;
		key = "";
	}
}
