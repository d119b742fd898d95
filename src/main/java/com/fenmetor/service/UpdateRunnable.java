/*
 * Handles the update-check reply on the service's handler thread. With res_code 1 and a registered
 * callback, it shows reward and service text. It may then load the middle button image through
 * BitmapReceiver and download a zip of center images for ZipExtractCallback.
 */
package com.fenmetor.service;

import com.fenmetor.config.AppState;
import com.fenmetor.util.FileUtil;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.ImageCache;
import com.fenmetor.util.Md5Util;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

class UpdateRunnable implements Runnable {
	final VersionCheckThread thread;
	final JSONObject json;

	UpdateRunnable(VersionCheckThread thread, JSONObject json) {
		this.thread = thread;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			if (this.json.optInt("res_code") != 1
					|| this.thread.service.callback == null)
				return;

			this.thread.service.callback.showRewardInfo(this.json
					.optString("my_reward"), this.json
					.optString("invite_friend"), this.json.optString("my_km"));
			
			this.thread.service.callback
					.showServiceInfo(this.json.optString("active_area"),
							this.json.optString("gift_mall"),
							this.json.optString("kefu_tel"),
							this.json.optString("work_time"));

			// active_status and btn_status are checked independently, so neither, one or both
			// loads can start.
			if (this.json.optInt("active_status") == 1) {
				// A missing btn_middle object makes optJSONObject return null. The exception that
				// follows ends run through the catch below.
				String middle = this.json.optJSONObject("btn_middle")
						.optString("url");
				// Loaded as a square one fifth of the screen width, e.g. 216 by 216 pixels on a
				// 1080-pixel-wide screen.
				ImageCache.getInstance().loadAsync(middle,
						AppState.screenWidth / 5, AppState.screenWidth / 5,
						new BitmapReceiver(this));
			}
			if (this.json.optInt("btn_status") == 1) {
				JSONObject button = this.json.optJSONObject("btn_zzyy");
				String url = button.optString("url");
				Md5Util.md5(url.getBytes());
				File bitmapDir = FileUtil.getDir(null, "bitmap");
				if (!bitmapDir.exists())
					bitmapDir.mkdirs();
				
				File zipFile = new File(bitmapDir.getPath() + File.separator
						+ button.optString("imageName") + ".zip");
				// Canonical paths resolve any ".." in imageName. For example, an imageName of
				// "../x" gives bitmap/../x.zip, which lies outside the folder, so nothing is
				// downloaded.
				if (!isInside(bitmapDir, zipFile))
					return;
						
				HttpUtil.resumeDownload(this.thread.service, url, zipFile,
						new ZipExtractCallback(this, zipFile));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appending the separator stops a sibling folder from passing as inside. For example,
	 * "/d/bitmap2/x" does not start with "/d/bitmap/".
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
}
