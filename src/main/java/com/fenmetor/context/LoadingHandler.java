/*
 * Dispatches on msg.what into LoadingActivity on the thread whose Looper created it. The messages
 * continue the start-up check, show the splash or enter the app, open the update dialog, and track
 * an APK download through a progress notification and then the installer. Every message is ignored
 * once the activity is finishing, so late results from worker threads never touch a closing
 * screen.
 */
package com.fenmetor.context;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.fenmetor.util.StringUtils;

import java.io.File;

/**
 * Main-thread side of LoadingActivity's worker threads. 0: update check done, go on; 1: splash
 * bitmap (null: none, go on); 2: newer version (obj UpdateCheckThread); 3: download progress in
 * percent (arg1); 4: download finished (obj the APK file, null on failure).
 */
class LoadingHandler extends Handler {
	final LoadingActivity activity;

	LoadingHandler(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing())
			return;
		switch (msg.what) {
		case 0:
			activity.startVersionCheck();
			break;
		case 1:
			if (msg.obj != null)
				activity.showSplashImage((Bitmap) msg.obj);
			else
				activity.enterApp();
			break;
		case 2:
			((UpdateCheckThread) msg.obj).showUpdateDialog();
			break;
		case 3:
			// The manager is fetched on the first progress message and kept on the activity so
			// case 4 can cancel the notification.
			if (activity.notificationManager == null)
				activity.notificationManager = (NotificationManager) activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
			// Each step posts a new notification under the same notificationId, replacing the
			// previous one. An arg1 of 45 shows "45%" and a bar at 45 of 100.
			activity.notification = new Notification.Builder(activity)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(activity.getStringById(R.string.app_name))
					.setContentText(msg.arg1 + "%").setProgress(100, msg.arg1, false)
					.setOngoing(true).getNotification();
			activity.notificationManager.notify(activity.notificationId, activity.notification);
			break;
		case 4:
			// Null when no progress message arrived, in which case there is no notification to
			// cancel.
			if (activity.notificationManager != null)
				activity.notificationManager.cancel(activity.notificationId);
			if (msg.obj == null) {
				StringUtils.showToast(activity, "下载失败");
				// A failed download goes back to the version check instead of entering the app.
				activity.startVersionCheck();
				return;
			}
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile((File) msg.obj),
					"application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(install);
			// The activity ends after handing the APK to the installer, so the app is not entered
			// on this path.
			activity.finish();
			break;
		default:
			break;
		}
	}
}
