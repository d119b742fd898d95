/*
 * Loads remote images through one shared instance, with a byte-bounded memory cache in front of a
 * disk cache, both keyed by Md5Util.md5 of the URL. loadAsync answers at once from memory or else
 * hands the URL to a LoadBitmapTask on BackgroundExecutor. The package-private decode, store and
 * deliver steps and the handler stay open to the package's other loader classes. Bitmaps leaving
 * memory are recycled, so deliverBitmap checks for recycled ones before handing them out.
 */
package com.fenmetor.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ImageCache {

	public static ImageCache instance = null;

	/**
	 * Holds the URLs that have a load in flight; loadAsync starts no second task for a URL already
	 * here, and the later callback is not kept.
	 */
	Set<String> pendingUrls = new HashSet<String>();

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that first calls
	 * getInstance.
	 */
	Handler handler = new ImageHandler(this);

	private LruCache<String, Bitmap> memoryCache;
	DiskLruCache diskCache;

	private ImageCache() {
		// 最大可用内存的七分之一，以字节为单位。
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 7);

		memoryCache = new BitmapLruCache(this, maxMemory);
		try {
			File cacheBitmapDir = FileUtil.getCacheDir(null, "bitmap");
			if (!cacheBitmapDir.exists()) {
				cacheBitmapDir.mkdirs();
			}
			diskCache = FileUtil.openDiskCache(cacheBitmapDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static ImageCache getInstance() {
		synchronized (ImageCache.class) {
			if (instance == null) {
				instance = new ImageCache();
			}
		}
		return instance;
	}

	/**
	 * 以url的MD5作为键
	 * */
	private String hashKey(String url) {
		return StringUtils.isEmpty(url) ? null : Md5Util.md5(url.getBytes());
	}

	/**
	 * 从内存缓存中取图片
	 * */
	public Bitmap getBitmap(String url) {
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		String hashKey = hashKey(url);
		return memoryCache.get(hashKey);
	}

	/**
	 * 写到内存
	 * */
	void putToMemory(String key, Bitmap bitmap) {
		// An existing entry is kept, not replaced, so BitmapLruCache does not recycle it.
		if (memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
		// size() is the sum of getByteCount values, so 3145728 bytes logs 3.0MB.
		Log.e("ImageLoader", memoryCache.size() / 1024f / 1024f + "MB");
	}

	private void removeFromMemory(String key) {
		if (memoryCache.get(key) != null) {
			memoryCache.remove(key);
		}
	}

	public Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so calculateInSampleSize can pick a
		// subsampling factor before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);// 只读取图片尺寸
		options.inJustDecodeBounds = false;
		options.inSampleSize = BitmapUtil.calculateInSampleSize(options, reqWidth, reqHeight);
		return BitmapFactory.decodeResource(res, resId, options);
	}

	public void load(String url, ImageCallback callback) {
		loadAsync(url, Integer.MAX_VALUE, Integer.MAX_VALUE, callback);
	}

	/**
	 * Asynchronously loads an image at a given size.
	 * 
	 * @param url
	 *            The url of the image to load.
	 * @param maxWidth
	 *            The maximum width of the Bitmap.
	 * @param maxHeight
	 *            The maximum height of the Bitmap.
	 * @param callback
	 *            A callback that receives the loaded image.
	 */
	public void loadAsync(final String url, final int maxWidth, final int maxHeight, final ImageCallback callback) {
		// Without a URL or a callback nothing happens and no callback is ever called.
		if (StringUtils.isEmpty(url) || callback == null) {
			return;
		}
		final String hashKey = hashKey(url);
		final Bitmap bitmap = getBitmap(url);
		// A memory hit calls the callback synchronously on the caller's thread.
		if (bitmap != null) {
			deliverBitmap(hashKey, bitmap, callback);
			return;
		}
		if (!pendingUrls.contains(url)) {
			pendingUrls.add(url);
			BackgroundExecutor.execute(new LoadBitmapTask(this, hashKey, maxWidth, maxHeight, url, callback));
		}
		return;
	}

	public void displayImage(String url, View view) {
		loadImage(url, view, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void loadImage(String url, View view, int maxWidth, int maxHeight) {
		loadAsync(url, maxWidth, maxHeight, new ImageViewCallback(this, view, url));
	}

	/**
	 * Returns null when the key is absent or undecodable; a corrupt entry is removed and flushed
	 * so it is not read again.
	 */
	Bitmap decodeFromDisk(String key, int maxWidth, int maxHeight) throws IOException {
		Bitmap bitmap = null;
		// Check if file exists and open it
		DiskLruCache.Snapshot snapshot = diskCache.get(key);
		if (snapshot != null) {
			FileInputStream stream = (FileInputStream) snapshot.getInputStream(0);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = BitmapUtil.calculateInSampleSize(options, maxWidth, maxHeight);
			bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
			if (bitmap == null) {
				// File was corrupt
				diskCache.remove(key);
				diskCache.flush();
			}
			snapshot.close();
		}
		return bitmap;
	}

	void deliverBitmap(String key, Bitmap bitmap, ImageCallback callback) {
		// A bitmap recycled by eviction or clearCache is dropped and the callback gets null; the
		// callback is always called.
		if (null != bitmap && bitmap.isRecycled()) {
			removeFromMemory(key);
			bitmap = null;
		}
		callback.onBitmapLoaded(bitmap);
	}

	public void clearCache() {
		if (memoryCache != null) {
			// evictAll recycles every cached bitmap through BitmapLruCache; clearing pendingUrls
			// lets those URLs be requested again.
			memoryCache.evictAll();
		}
		pendingUrls.clear();
	}

	public void close() {
		clearCache();
		if (null != diskCache) {
			try {
				FileUtil.closeDiskCache(diskCache);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
