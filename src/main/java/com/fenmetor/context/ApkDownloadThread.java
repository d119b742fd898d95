/*
 * Downloads to update.apk in the external files directory, or in internal storage when that
 * directory is null. It reports through the splash handler: message 3 carries the percentage, and
 * message 4 carries the result.
 */
package com.fenmetor.context;

import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads the new APK; progress goes to LoadingHandler (notification), then the install screen.
 */
class ApkDownloadThread extends Thread implements ProgressListener {
	final LoadingActivity activity;
	final String url;
	/**
	 * Starts at -1 so that the opening onProgress(0) is always sent.
	 */
	private int lastProgress = -1;

	ApkDownloadThread(LoadingActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		File dir = activity.getExternalFilesDir(null);
		File file = new File(dir != null ? dir : activity.getFilesDir(), "update.apk");
		boolean done = false;
		onProgress(0);
		try {
			FileOutputStream out = new FileOutputStream(file);
			done = HttpUtil.downloadToStream(url, out, this);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Message 4 carries the file only if downloadToStream returned true. A false result or an
		// IOException sends null instead.
		activity.splashHandler.obtainMessage(4, done ? file : null).sendToTarget();
	}

	@Override
	public void onProgress(int progress) {
		// Only whole-percent changes reach the notification.
		if (progress != lastProgress) {
			lastProgress = progress;
			activity.splashHandler.obtainMessage(3, progress, 0).sendToTarget();
		}
	}
}
