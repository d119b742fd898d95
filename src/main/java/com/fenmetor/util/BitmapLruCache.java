/*
 * Byte-budgeted LruCache of bitmaps: each entry weighs its getByteCount, and every bitmap that
 * leaves the cache is recycled.
 */
package com.fenmetor.util;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {

	BitmapLruCache(ImageCache imageCache, int maxSize) {
		super(maxSize);
		cache = imageCache;
	}

	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		onEntryRemoved(evicted, (String) key, (Bitmap) oldValue, (Bitmap) newValue);
	}

	protected int sizeOf(Object key, Object value) {
		return sizeOfBitmap((String) key, (Bitmap) value);
	}

	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);
		// This runs on eviction, explicit remove and replacement alike, so anyone still holding
		// that bitmap is left with a recycled one.
		oldValue.recycle();
	}

	final ImageCache cache;
}
