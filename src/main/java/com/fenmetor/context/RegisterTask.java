/*
 * Posts a registration form to the register endpoint on a background thread. The form holds a
 * phone field taken from activity.name, the password, the SMS code and the device ID from
 * TelephonyManager. The parsed reply goes to RegisterResultTask on the fragment's handler.
 * Failures are only printed, and message 0 is sent to the handler either way.
 */
package com.fenmetor.context;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class RegisterTask implements Runnable {
	final RegisterFragment fragment;
	final String password;
	final String phoneMsg;

	RegisterTask(RegisterFragment fragment, String pass, String msg) {
		this.fragment = fragment;
		password = pass;
		phoneMsg = msg;
	}

	@Override
	public void run() {
		TelephonyManager telephonyManager = (TelephonyManager) fragment.activity.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			List<NameValuePair> values = new ArrayList<>();
			values.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			values.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			values.add(new BasicNameValuePair("ts", "1442199407"));
			values.add(new BasicNameValuePair("phone", fragment.activity.name));
			values.add(new BasicNameValuePair("password", password));
			values.add(new BasicNameValuePair("phoneMsg", phoneMsg));
			// getDeviceId needs the phone-state permission; a SecurityException from it lands in
			// the catch below, and then no result task is posted.
			values.add(new BasicNameValuePair("device_no", telephonyManager.getDeviceId()));
			String result = HttpUtil.postForm(fragment.activity.context,
					AppState.baseUrl + "app3/user/register.html", values);

			JSONObject json = new JSONObject(result);
			fragment.handler.post(new RegisterResultTask(this, json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.handler.sendEmptyMessage(0);
	}

}
