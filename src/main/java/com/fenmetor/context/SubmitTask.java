/*
 * Submits the SMS code on a background thread, together with the phone number and the password
 * that the fragment saved, and picks the endpoint by mode. REGISTER adds the device ID and posts
 * to register.html; FINDPSWD adds opType 1 and posts to modifyPassword.html. The parsed reply goes
 * to SubmitResultTask, and message 0 follows in every case.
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

class SubmitTask implements Runnable {
	final String code;
	final VerifyCodeFragment owner;

	SubmitTask(VerifyCodeFragment fragment, String code) {
		owner = fragment;
		this.code = code;
	}

	@Override
	public void run() {
		// Looked up before the try but used only in REGISTER mode.
		TelephonyManager telephonyManager = (TelephonyManager) owner.activity.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			List<NameValuePair> values = new ArrayList<>();
			values.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			values.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			values.add(new BasicNameValuePair("ts", "1442199407"));
			values.add(new BasicNameValuePair("phone", owner.activity.phoneNumber));
			values.add(new BasicNameValuePair("password", owner.password));
			values.add(new BasicNameValuePair("phoneMsg", code));
			String response;
			if (owner.mode == AuthMode.REGISTER) {
				values.add(new BasicNameValuePair("device_no", telephonyManager.getDeviceId()));
				response = HttpUtil.postForm(owner.activity.context, AppState.baseUrl + "app3/user/register.html", values);

			} else if (owner.mode == AuthMode.FINDPSWD) {
				values.add(new BasicNameValuePair("opType", "1"));
				response = HttpUtil.postForm(owner.activity.context, AppState.baseUrl + "app3/user/modifyPassword.html", values);
			} else {
				// With a null mode no request is made.
				response = "";
			}

			JSONObject json = new JSONObject(response);
			owner.handler.post(new SubmitResultTask(this, json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.handler.sendEmptyMessage(0);
	}

}
