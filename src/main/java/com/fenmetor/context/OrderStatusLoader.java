/*
 * Runs on a worker thread: it posts orderNo to the order status query and wraps the parsed reply
 * in an InvestResultHandler that runs on the main thread through activity.handler. A network or
 * parse failure posts no result and is only logged, so InvestResultHandler only ever receives a
 * parsed JSONObject.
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
 * Queries the status of a tender order paid from MyVoteActivity and posts the parsed result to the
 * handler.
 */
class OrderStatusLoader implements Runnable {
	final MyVoteActivity activity;
	final String orderNo;
	
	OrderStatusLoader(MyVoteActivity activity, String orderNo) {
		this.activity = activity;
		this.orderNo = orderNo;
	}

	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			params.add(new BasicNameValuePair("orderNo", orderNo));
			// opType limits the query to tender orders.
			params.add(new BasicNameValuePair("opType", "tender"));
			String raw = HttpUtil.postForm(activity.getContext(), AppState.baseUrl + "app3/account/queryStatusByOrderNo.html", params);
			JSONObject result = new JSONObject(raw); 
			// Posted before message 0, so the same queue handles the result first.
			activity.handler.post(new InvestResultHandler(this, result));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when the request or JSON parse threw, since the catch only logs.
		activity.handler.sendEmptyMessage(0);
	}
}
