/*
 * Asks the server, on a background thread, for the status of a TransferActivity order identified
 * by orderNo, seqNo, txDate and txTime. The parsed reply is posted to the activity's handler as an
 * InvestResultTask. Message 0 follows on the same handler whether or not the query succeeded.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class InvestTask implements Runnable {final TransferActivity activity;
final String orderNo;
final String seqNo;
final String txDate;
final String txTime;

InvestTask(TransferActivity activity, String orderNo, String seqNo,
		String txDate, String txTime) {
	this.activity = activity;
	this.orderNo = orderNo;
	this.seqNo = seqNo;
	this.txDate = txDate;
	this.txTime = txTime;
}

	@Override
	public void run() {
		try {
			// Raw List; every element added is a BasicNameValuePair, the same content the typed
			// lists in the other tasks pass to HttpUtil.post.
			List params = new ArrayList();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token",
					AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			params.add(new BasicNameValuePair("orderNo", orderNo));
			params.add(new BasicNameValuePair("seqNo", seqNo));
			params.add(new BasicNameValuePair("txDate", txDate));
			params.add(new BasicNameValuePair("txTime", txTime));
			// opType is sent as creditor here, where RechargeStatusTask sends recharge to the
			// queryStatusBySeqNo endpoint instead.
			params.add(new BasicNameValuePair("opType", "creditor"));
			String result = HttpUtil.post(activity.getContext(),
					AppState.baseUrl
							+ "app3/account/queryStatusByOrderNo.html", params);
			final JSONObject json = new JSONObject(result);
			activity.handler.post(new InvestResultTask(this, json));
		} catch (Exception e) {
			// Network or JSON errors only print a stack trace; no InvestResultTask is posted.
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);
	}
}
