package com.fenmetor.util;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Tries the disk cache first. If that fails, it fetches into the disk cache and decodes a second
 * time.
 */
class LoadBitmapTask implements Runnable {
	final ImageCache loader;
	final String url;
	final int width;
	final int height;
	final ImageCallback callback;
	final String key;

	/** key = md5 of the url, the cache key; url = the address fetched on a disk miss. */
	LoadBitmapTask(ImageCache loader, String key, int width, int height, String url, ImageCallback callback) {
		this.loader = loader;
		this.url = url;
		this.width = width;
		this.height = height;
		this.key = key;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = loader.decodeFromDisk(key, width, height);
			if (bitmap == null) {
				if (FileUtil.fetchToDisk(loader.diskCache, url, null)) {
					bitmap = loader.decodeFromDisk(key, width, height);
				}
			}
			if (bitmap != null) {
				loader.putToMemory(key, bitmap);
			}
			// Called even when bitmap is null, so the callback hears back unless an exception is
			// thrown.
			loader.deliverBitmap(key, bitmap, callback);
		} catch (Exception ex) {
			Log.e("ImageLoader", ex.toString());
			ex.printStackTrace();
		}

		// Outside the try, so the url leaves pendingUrls even after an exception.
		loader.pendingUrls.remove(url);
	}
}
