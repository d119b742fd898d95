/*
 * Background thread that posts a form to the user-message endpoint and hands the parsed JSON reply
 * to MessageCountRunnable on the service's handler.
 */
package com.fenmetor.service;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class MessageCountThread extends Thread {
	final HomeService service;

	MessageCountThread(HomeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			List<BasicNameValuePair> pairs = new ArrayList<>();
			pairs.add(new BasicNameValuePair("appkey",
					"YOUR_APP_KEY"));
			pairs.add(new BasicNameValuePair("signa",
					"YOUR_SIGNATURE"));
			// The timestamp is fixed and is sent unchanged on every request.
			pairs.add(new BasicNameValuePair("ts", "1442199407"));
			pairs.add(new BasicNameValuePair("oauth_token", AppState.userName));
			pairs.add(new BasicNameValuePair("uid", AppState.cookie));

			String url = AppState.baseUrl + "app3/user/userMessage.html";
			// A failed request, or a reply that is not a JSON object, throws here. The exception
			// is printed and nothing is posted, so the callback is not reached.
			String res = HttpUtil.postForm(this.service, url, pairs);
			JSONObject json = new JSONObject(res);
			this.service.handler.post(new MessageCountRunnable(this, json));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
