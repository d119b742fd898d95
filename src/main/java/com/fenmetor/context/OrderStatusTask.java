/*
 * Background job that looks up the order status for fragment.orderId and posts the parsed reply to
 * OrderStatusResultTask through the fragment's handler. Message 0 is sent to the handler in every
 * case.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class OrderStatusTask implements Runnable {
	final AutoVoteFragment fragment;

	OrderStatusTask(AutoVoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			// The orderId comes from the autoTenderParam stored by AutoTenderSubmitResultTask
			// after a successful OPEN submit, so it is set only after that step.
			params.add(new BasicNameValuePair("orderNo", fragment.orderId));
			String result = HttpUtil.postForm(fragment.activity.getContext(),
					AppState.baseUrl + "app3/account/queryStatusByOrderNo.html",
					params);
			// A request or parse failure skips the result task and only prints the trace.
			final JSONObject response = new JSONObject(result);
			fragment.handler
					.post(new OrderStatusResultTask(this, response));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent outside the try on every path.
		fragment.handler.sendEmptyMessage(0);
	}
}
