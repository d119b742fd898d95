/*
 * Runs on a worker thread. It posts the stored phone and password to the login endpoint and writes
 * the outcome into the static AppState. Only a reply with res_code 1 counts as success; a network
 * error, an unparsable body or any other code clears the saved userInfo preference and marks the
 * user logged out. Afterwards it posts a ReloadRunnable to splashHandler and sends message 0 to
 * handler, in that order, whatever the outcome.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Start-up login with the stored phone and password. Success stores the session as LoginResultTask
 * does; any failure forgets the stored login. Either way the app is entered on the main thread.
 */
class LoginRequestRunnable implements Runnable {
	final LoadingActivity activity;
	final String userName;
	final String password;

	LoginRequestRunnable(LoadingActivity activity, String userName, String password) {
		this.activity = activity;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void run() {
		// Stays null if the request or the parse throws, which the check below treats like a
		// rejected login.
		JSONObject json = null;
		try {
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			values.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			values.add(new BasicNameValuePair("ts", "1442199407"));
			values.add(new BasicNameValuePair("phone", userName));
			values.add(new BasicNameValuePair("password", password));
			json = new JSONObject(HttpUtil.postForm(activity,
					AppState.baseUrl + "app3/user/login.html", values));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json != null && json.optInt("res_code") == 1) {
			AppState.parseAccountFlags(json.optString("bizStatus"));
			AppState.isLoggedIn = true;
			// The session fields are filled from the reply, and token keeps the phone number that
			// was sent.
			AppState.userName = json.optString("oauth_token");
			AppState.cookie = json.optString("uid");
			AppState.token = userName;
		} else {
			PrefsUtil.putString("userInfo", "");
			AppState.isLoggedIn = false;
		}
		activity.splashHandler.post(new ReloadRunnable(activity));
		// Sent after the AppState writes, so whatever handles message 0 sees the login result.
		activity.handler.sendEmptyMessage(0);
	}
}
