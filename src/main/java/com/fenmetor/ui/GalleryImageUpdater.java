/*
 * Runs on the UI thread through view.post and sizes a gallery cell so the bitmap fits the screen
 * with its aspect ratio kept, then sets the bitmap as the cell background.
 */
package com.fenmetor.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;

import com.fenmetor.config.AppState;

class GalleryImageUpdater implements Runnable {

	final ImageLoadCallback callback;
	
	final Bitmap bitmap;

	GalleryImageUpdater(ImageLoadCallback callback, Bitmap bitmap) {
		this.callback = callback;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		float scale = 0;
		float whScale = bitmap.getHeight() * 1.0f / bitmap.getWidth();
		float windowScale = AppState.screenHeight * 1.0f / AppState.screenWidth;
		// Example: a 1080x1920 screen gives windowScale 1.78, and a 400x300 bitmap (0.75) is
		// relatively wider, so it scales by width, 2.7, to 1080x810.
		if (whScale <= windowScale) {
			scale = AppState.screenWidth * 1.0f / bitmap.getWidth();
		} else {
			scale = AppState.screenHeight * 1.0f / bitmap.getHeight();
		}

		Gallery.LayoutParams lp = new Gallery.LayoutParams(
				(int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
		callback.view.setLayoutParams(lp);
		callback.view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}
}
