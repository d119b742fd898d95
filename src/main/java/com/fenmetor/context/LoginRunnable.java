/*
 * Sends the stored phone value (AppState.token) and the entered password to the login endpoint on
 * a background thread. It then posts the parsed reply to LoginResultRunnable and sends message 0
 * so DialogPasswordHandler dismisses the loading dialog.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class LoginRunnable implements Runnable{

	final DialogPasswordActivity activity;
	final String password;
	LoginRunnable(DialogPasswordActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			pairs.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
			pairs.add(new BasicNameValuePair("ts", "1442199407"));
			pairs.add(new BasicNameValuePair("phone", AppState.token));
			pairs.add(new BasicNameValuePair("password", password));
			String input = HttpUtil.postForm(activity,
					AppState.baseUrl + "app3/user/login.html", pairs);
			final JSONObject result = new JSONObject(input);
			activity.handler.post(new LoginResultRunnable(this, result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);// dismiss_dialog
	}

}
