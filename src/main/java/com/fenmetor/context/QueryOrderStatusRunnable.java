/*
 * Looks up a deposit-account order by its order number, sequence number, transaction date and time
 * at queryStatusByOrderNo, with opType fixed to "creditor", and posts the parsed reply to
 * QueryOrderStatusResultRunnable. A network or parse failure posts a web_error toast instead.
 * Empty message 0 goes to the handler afterward in every case.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class QueryOrderStatusRunnable implements Runnable{

	final DepositActivity depositActivity;
	final String orderNo;
	final String seqNo;
	final String txDate;
	final String txTime;
	QueryOrderStatusRunnable(DepositActivity depositActivity,
			String orderNo, String seqNo, String txDate, String txTime) {
		this.depositActivity = depositActivity;
		this.orderNo = orderNo;
		this.seqNo = seqNo;
		this.txDate = txDate;
		this.txTime = txTime;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			pairs.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
			pairs.add(new BasicNameValuePair("ts", "1442199407"));
			pairs.add(new BasicNameValuePair("oauth_token", AppState.userName));
			pairs.add(new BasicNameValuePair("uid", AppState.cookie));
			pairs.add(new BasicNameValuePair("orderNo", orderNo));
			pairs.add(new BasicNameValuePair("seqNo", seqNo));
			pairs.add(new BasicNameValuePair("txDate", txDate));
			pairs.add(new BasicNameValuePair("txTime", txTime));
			pairs.add(new BasicNameValuePair("opType", "creditor"));
			String input = HttpUtil.postForm(
					depositActivity.getContext(),
					AppState.baseUrl + "app3/account/queryStatusByOrderNo.html",
					pairs);
			final JSONObject result = new JSONObject(input);
			// Posting keeps the dialog and activity calls on the handler's thread rather than on
			// this background one.
			depositActivity.handler.post(new QueryOrderStatusResultRunnable(this, result));
		} catch (Exception e) {
			e.printStackTrace();
			// The toast is posted as well, because this code runs off the handler's thread.
			depositActivity.handler.post(new Runnable() {
				@Override
				public void run() {
					StringUtils.showToast(depositActivity.getContext(), depositActivity.getStringById(R.string.web_error));
				}
			});
		}
		// Queued after the result or error runnable, so those run first.
		depositActivity.handler.sendEmptyMessage(0);
	}
}
