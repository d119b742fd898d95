/*
 * Runs off the UI thread. It posts the app key, signature, timestamp, the user name as oauth_token
 * and the cookie as uid to cashInfo.html, then parses the reply as JSON.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

/**
 * Loads the cash-out rules, limits, usable balance and bound card, and hands them to the cash form.
 */
class CashInfoTask implements Runnable {
	final CashActivity activity;

	CashInfoTask(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			String result = HttpUtil.postForm(activity.getContext(), AppState.baseUrl + "app3/account/cashInfo.html", params);
			final JSONObject json = new JSONObject(result);
			// The JSON is read only inside the posted runnable, so the fragment and the toast are
			// touched on the handler's thread. A res_code other than 1, including a missing one,
			// shows res_msg.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (json.optInt("res_code") == 1) {
						activity.cashFragment.onJsonReceived(json);
					} else {
						StringUtils.showToast(activity.getContext(), json.optString("res_msg"));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message 0 is sent on every path: success, server error or exception. It is queued after
		// the posted result, because both go through the same handler.
		activity.handler.sendEmptyMessage(0);
	}
}
