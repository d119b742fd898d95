/*
 * Same request shape as CashInfoTask plus a money field, posted to cash.html off the UI thread.
 * The reply is checked and acted on through the activity's handler.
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
 * Requests a cash-out of the amount. On success the reply (seqNo, txDate, txTime and the gateway
 * fields) is opened as the bank's cash page.
 */
class CashRequestTask implements Runnable {
	final CashActivity activity;
	final double amount;

	CashRequestTask(CashActivity activity, double amount) {
		this.activity = activity;
		this.amount = amount;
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
			// amount + "" uses Double.toString, so 100 is sent as 100.0 and ten million as 1.0E7.
			params.add(new BasicNameValuePair("money", amount + ""));
			String result = HttpUtil.postForm(activity.getContext(), AppState.baseUrl + "app3/account/cash.html", params);
			final JSONObject json = new JSONObject(result);
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (json.optInt("res_code") == 1) {
						// The amount is stored on the activity only after the server accepts, so a
						// failed request leaves the previous value in place.
						activity.amount = amount;
						activity.showWebFragment(json);
					} else {
						StringUtils.showToast(activity.getContext(), json.optString("res_msg"));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Message 0 follows on every path, exceptions included, and is queued after any posted
		// result.
		activity.handler.sendEmptyMessage(0);
	}
}
