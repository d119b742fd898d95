/*
 * Sends the device model and SDK level as form fields to device.html on its own thread. The reply
 * is discarded and any exception is only logged, so nothing depends on the outcome.
 */
package com.fenmetor.context;

import android.os.Build;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * First launch of a version: reports the device to device.html (postForm adds the app version).
 * Nothing is shown.
 */
class DeviceCheckThread extends Thread {
	final LoadingActivity activity;

	DeviceCheckThread(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("model", Build.MODEL));
			// SDK_INT is sent as a decimal string; for example, 23 becomes "23".
			pairs.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
			HttpUtil.postForm(activity, AppState.baseUrl + "app3/check/device.html", pairs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
