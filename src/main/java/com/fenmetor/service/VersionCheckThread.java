/*
 * Background thread that sends the version name, platform, a screen-size class and the wanted
 * button keys to the update-check endpoint. It then posts the parsed reply to UpdateRunnable on
 * the service's handler.
 */
package com.fenmetor.service;

import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class VersionCheckThread extends Thread {
	final HomeService service;

	VersionCheckThread(HomeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			PackageInfo packageInfo = this.service.getPackageManager()
					.getPackageInfo(this.service.getPackageName(), 0);
			List<BasicNameValuePair> pairs = new ArrayList<>();
			// The version name, not the numeric version code, goes under the "versionCode" key.
			pairs.add(new BasicNameValuePair("versionCode",
					packageInfo.versionName));
			pairs.add(new BasicNameValuePair("device", "Android"));
			pairs.add(new BasicNameValuePair("phone_size",
					(AppState.density > 280.0F) ? "2" : "1"));
			pairs.add(new BasicNameValuePair("conParam",
					"btn_zzyy,btn_middle"));
			
			String url = AppState.baseUrl + "app3/check/appupdate.html";
			String res = HttpUtil.postForm(this.service, url, pairs);
			JSONObject json = new JSONObject(res);
			this.service.handler.post(new UpdateRunnable(this, json));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
