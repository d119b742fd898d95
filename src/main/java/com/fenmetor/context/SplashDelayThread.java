package com.fenmetor.context;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

import java.io.ByteArrayOutputStream;

/**
 * Not a first launch: loads the splash image named by appupdate.html (splash_url) and hands it to
 * LoadingHandler; without one (null bitmap) the app is entered directly.
 */
class SplashDelayThread extends Thread {
	final LoadingActivity activity;

	SplashDelayThread(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Stays null when splashUrl is empty, when the download returns false, when the bytes do
		// not decode, or when anything throws.
		Bitmap bitmap = null;
		try {
			if (!StringUtils.isEmpty(activity.splashUrl)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (HttpUtil.downloadToStream(activity.splashUrl, out, null)) {
					byte[] data = out.toByteArray();
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message 1 with the bitmap, or null, as obj is sent in every case, so LoadingHandler
		// always hears back from this thread.
		activity.splashHandler.obtainMessage(1, bitmap).sendToTarget();
	}
}
