/*
 * Fetches the bank limit list for the current session from the bankLimitList endpoint off the main
 * thread. It pulls out the "bankList" array and posts it with the reply to
 * BankLimitListResultRunnable, and sends empty message 0 afterward in every case.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

class BankLimitListRunnable implements Runnable{

	final DepositActivity depositActivity;
	BankLimitListRunnable(DepositActivity depositActivity) {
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
					AppState.baseUrl + "app3/account/bankLimitList.html", pairs);
			final JSONObject result = new JSONObject(input);
			// optJSONArray returns null when the key is absent or not an array, and that null is
			// passed on unchanged.
			final JSONArray bankList = result.optJSONArray("bankList");
			// This is posted before message 0 below, so the handler runs this result first.
			depositActivity.handler.post(new BankLimitListResultRunnable(this, result, bankList));
		} catch (Exception e) {
			e.printStackTrace();
		}
		depositActivity.handler.sendEmptyMessage(0);
	}
}
