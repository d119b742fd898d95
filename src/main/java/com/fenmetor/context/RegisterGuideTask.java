/*
 * Fetches the registerYindao reply on a background thread and posts it to ActiveFormFragment's
 * handler. Message 0 follows whether or not the fetch succeeded.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

/**
 * Sends only the fixed appkey, signa and ts, so it needs no oauth_token or uid.
 * AmountResultUpdater handles the reply.
 */
class RegisterGuideTask implements Runnable {final ActiveFormFragment fragment;

RegisterGuideTask(ActiveFormFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			// Takes the context from the activity's context field, where the other tasks call
			// getContext.
			String result = HttpUtil.post(fragment.activity.context,
					AppState.baseUrl + "app3/user/registerYindao.html",
					params);
			final JSONObject json = new JSONObject(result);
			fragment.handler.post(new AmountResultUpdater(this, json));
		} catch (Exception e) {
			// On failure no AmountResultUpdater is posted, so only message 0 reaches the handler.
			e.printStackTrace();
		}
		fragment.handler.sendEmptyMessage(0);
	}
}
