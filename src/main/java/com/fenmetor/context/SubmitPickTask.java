/*
 * Worker-thread request that sends ActiveActivity's name as phone to registerYindao.html. Besides
 * phone it sends only the fixed appkey, signa and ts, with no session parameters. A parsed reply
 * goes to ActiveFormFragment's handler inside a RegisterResultUpdater, followed by message 0.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts a phone value to the registration-guide endpoint on a worker thread and hands the result
 * to the fragment's handler.
 */
class SubmitPickTask implements Runnable {
	final ActiveFormFragment fragment;
	
	SubmitPickTask(ActiveFormFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("phone", fragment.activity.name));
			String raw = HttpUtil.postForm(fragment.activity.context, AppState.baseUrl + "app3/user/registerYindao.html", params);
			JSONObject result = new JSONObject(raw);
			// The updater gets this task so it can reach the fragment. It is queued ahead of
			// message 0.
			fragment.handler.post(new RegisterResultUpdater(this, result));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even after a failure, because the catch only logs.
		fragment.handler.sendEmptyMessage(0);
	}
}
