/*
 * One object plays two parts. run does the network check off the main thread and stores url,
 * versionName and updateMsg on itself. The same instance, as message 2's obj, then builds the
 * prompt on the main thread and serves as its button listener. The fields are written before the
 * message is sent, so the UI side finds them filled.
 */
package com.fenmetor.context;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Asks appupdate.html whether a newer version exists (same parameters as
 * service/VersionCheckThread). Newer: a prompt whose update button goes on to
 * checkNetworkAndStart(url); up to date, or no reply: the "newest version" hint and on to
 * checkVersion. The reply's splash_url is kept for SplashDelayThread.
 */
class UpdateCheckThread extends Thread implements DialogInterface.OnClickListener {
	final LoadingActivity activity;
	String url;
	String versionName;
	String updateMsg;

	UpdateCheckThread(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			PackageInfo packageInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			// The versionCode parameter carries the package's versionName string, not its integer
			// versionCode.
			pairs.add(new BasicNameValuePair("versionCode", packageInfo.versionName));
			pairs.add(new BasicNameValuePair("device", "Android"));
			pairs.add(new BasicNameValuePair("phone_size",
					(AppState.density > 280.0F) ? "2" : "1"));
			pairs.add(new BasicNameValuePair("conParam", "btn_zzyy,btn_middle"));
			String res = HttpUtil.postForm(activity,
					AppState.baseUrl + "app3/check/appupdate.html", pairs);
			JSONObject json = new JSONObject(res);
			// Stored before the update branch, so splashUrl is set whether or not a newer version
			// exists.
			activity.splashUrl = json.optString("splash_url");
			if (json.optInt("update") == 1) {
				url = json.optString("url");
				versionName = json.optString("versionName");
				updateMsg = json.optString("updateMsg");
				activity.splashHandler.obtainMessage(2, this).sendToTarget();
				// Returning here skips message 0, so when there is an update only the prompt path
				// continues start-up.
				return;
			}
			activity.splashHandler.post(new ShowHintTask(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both after the hint runnable is posted and after a logged exception.
		activity.splashHandler.sendEmptyMessage(0);
	}

	// On the main thread (LoadingHandler). checkNetworkAndStart dismisses this prompt.
	final void showUpdateDialog() {
		activity.progressDialog = new AlertDialog.Builder(activity)
				.setTitle("发现新版本 " + versionName).setMessage(updateMsg)
				.setPositiveButton("立即更新", this)
				.setNegativeButton(activity.getStringById(R.string.cancel), this)
				.setCancelable(false).create();
		activity.progressDialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.checkNetworkAndStart(url);
		} else {
			// Cancel closes the prompt itself and then goes on through startVersionCheck instead
			// of the update path.
			dialog.dismiss();
			activity.startVersionCheck();
		}
	}
}
