/*
 * Resolves the app's storage folders and wraps a DiskLruCache for downloaded files. With a Context
 * the folders lie under the app's private cache or files directory. With null they fall under a
 * "ckjr" folder on external storage, and nothing here creates them. fetchToDisk keys each entry by
 * the md5 of its url, streams the download into the entry's single value, then commits or aborts
 * and flushes the journal.
 */
package com.fenmetor.util;

import android.content.Context;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * App storage directories and the DiskLruCache of downloaded files. Callers pass a null Context, so
 * the base is then the app folder on external storage; callers mkdirs().
 */
public final class FileUtil {
	private FileUtil() {
	}

	public static File getCacheDir(Context context, String sub) {
		// With a null context the result is ckjr/cache/sub on external storage.
		File base = context != null ? context.getCacheDir() : new File(getDirectory("cache").getPath());
		return new File(base, sub);
	}

	public static File getDir(Context context, String sub) {
		return context != null ? new File(context.getFilesDir(), sub) : getDirectory(sub);
	}

	public static File getDirectory(String sub) {
		return new File(Environment.getExternalStorageDirectory(), "ckjr" + File.separator + sub);
	}

	/** One value per entry, up to 20 MB. */
	public static DiskLruCache openDiskCache(File dir) throws IOException {
		return DiskLruCache.open(dir, 1, 1, 20 * 1024 * 1024);
	}

	public static void closeDiskCache(DiskLruCache cache) throws IOException {
		cache.close();
	}

	/** Downloads url into the cache under the md5 of the url; true on success. */
	public static boolean fetchToDisk(DiskLruCache cache, String url, ProgressListener listener) throws IOException {
		DiskLruCache.Editor editor = cache.edit(Md5Util.md5(url.getBytes()));
		// DiskLruCache gives no editor while another edit of the same key is open, so a second
		// concurrent fetch of one url returns false.
		if (editor == null)
			return false;
		OutputStream out = editor.newOutputStream(0);
		boolean ok = HttpUtil.downloadToStream(url, out, listener);
		out.close();
		if (ok)
			editor.commit();
		else
			editor.abort();
		cache.flush();
		return ok;
	}
}
