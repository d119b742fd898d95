/*
 * Requests the bank list for the session held in AppState from the bankList endpoint, parses it,
 * and posts it to BankListResultRunnable on the deposit activity's handler.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class BankListRunnable implements Runnable{

	final DepositActivity depositActivity;
	BankListRunnable(DepositActivity depositActivity) {
		this.depositActivity=depositActivity;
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
			String input = HttpUtil.postForm(depositActivity.getContext(),
					AppState.baseUrl + "app3/account/bankList.html", pairs);
			// If parsing fails, the exception is only printed and no result is posted, so the
			// fragment receives nothing.
			final JSONObject result = new JSONObject(input);
			depositActivity.handler.post(new BankListResultRunnable(this, result));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent whether or not the request succeeded.
		depositActivity.handler.sendEmptyMessage(0);
	}
}
