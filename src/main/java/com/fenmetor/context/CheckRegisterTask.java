/*
 * Posts the phone number held on the activity to the checkRegister endpoint on a background
 * thread, then hands the parsed JSON to CheckRegisterResultTask through the fragment's handler. A
 * network or parse failure is only printed, and in that case no result task is posted.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class CheckRegisterTask implements Runnable {
	final PhoneInputFragment owner;

	CheckRegisterTask(PhoneInputFragment fragment) {
		owner = fragment;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> values = new ArrayList<>();
			values.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			values.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			values.add(new BasicNameValuePair("ts", "1442199407"));
			values.add(new BasicNameValuePair("phone", owner.activity.phoneNumber));
			String result = HttpUtil.postForm(owner.activity.context,
					AppState.baseUrl + "app3/user/checkRegister.html", values);

			JSONObject json = new JSONObject(result);
			owner.handler.post(new CheckRegisterResultTask(this, json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent whether or not the request succeeded, so the handler always gets message 0 once the
		// attempt ends.
		owner.handler.sendEmptyMessage(0);
	}

}
