/*
 * Delivers an ImageCache result to one gallery cell. Null bitmaps, and results for a view since
 * retagged with another URL, are dropped; the rest are posted as a GalleryImageUpdater to run on
 * the UI thread.
 */
package com.fenmetor.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.fenmetor.util.ImageCallback;

class ImageLoadCallback implements ImageCallback {

	final ImageGalleryAdapter adapter;

	final View view;

	final String url;

	ImageLoadCallback(ImageGalleryAdapter adapter, View view, String url) {
		this.adapter = adapter;
		this.view = view;
		this.url = url;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		if (null != bitmap && view.getTag().toString().equals(this.url)) {
			view.post(new GalleryImageUpdater(this, bitmap));
		}
	}
}
