/*
 * Posts the activity's phone number and the given password to the login endpoint on a background
 * thread, then posts a LoginResultTask with the parsed reply to the activity's handler. The
 * openAccount flag travels with the task so the result step can choose between opening the deposit
 * screen and going back.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class LoginTask implements Runnable {
	final LoginActivity activity;
	final boolean openAccount;
	final String password;

	LoginTask(LoginActivity loginActivity, String password, boolean openAccount) {
		activity = loginActivity;
		this.password = password;
		this.openAccount = openAccount;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> values = new ArrayList<>();
			values.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			values.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			values.add(new BasicNameValuePair("ts", "1442199407"));
			values.add(new BasicNameValuePair("phone", activity.phoneNumber));
			values.add(new BasicNameValuePair("password", password));
			String result = HttpUtil.postForm(activity.context,
					AppState.baseUrl + "app3/user/login.html", values);

			JSONObject json = new JSONObject(result);
			activity.handler.post(new LoginResultTask(this, json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Goes to timerHandler, not handler, and is sent even after a failure, which is only
		// printed.
		activity.timerHandler.sendEmptyMessage(0);
	}

}
