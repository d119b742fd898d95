/*
 * Looks up the pay status for DepositPayActivity using the activity's seqNo, txDate and txTime
 * fields, and posts the parsed reply to QueryPayStatusResultRunnable. It calls the same
 * queryStatusByOrderNo endpoint as QueryOrderStatusRunnable but sends no orderNo or opType.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class QueryPayStatusRunnable implements Runnable{

	final DepositPayActivity depositActivity;
	QueryPayStatusRunnable(DepositPayActivity depositActivity) {
		this.depositActivity = depositActivity;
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
			// These fields must be set on the activity before this runnable executes, since their
			// values at this point are sent.
			pairs.add(new BasicNameValuePair("seqNo", depositActivity.seqNo));
			pairs.add(new BasicNameValuePair("txDate", depositActivity.txDate));
			pairs.add(new BasicNameValuePair("txTime", depositActivity.txTime));
			String input = HttpUtil.postForm(depositActivity.getContext(),
					AppState.baseUrl + "app3/account/queryStatusByOrderNo.html", pairs);
			final JSONObject result = new JSONObject(input);
			depositActivity.handler.post(new QueryPayStatusResultRunnable(this, result));
		} catch (Exception e) {
			// Failures are only printed: no toast is shown and no result is posted.
			e.printStackTrace();
		}
		depositActivity.handler.sendEmptyMessage(0);
	}

}
