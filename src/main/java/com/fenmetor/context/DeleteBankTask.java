/*
 * Background job that asks the server to delete the user's bank card and posts the parsed reply to
 * DeleteBankResultTask through the activity's handler. Unlike the bank-list request, a failure
 * here shows the web_error message. Message 0 is sent to the handler in every case.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class DeleteBankTask implements Runnable {
	final BankManagerActivity activity;

	DeleteBankTask(BankManagerActivity activity) {
		this.activity = activity;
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
			String result = HttpUtil.postForm(activity.getContext(),
					AppState.baseUrl + "app3/account/delBank.html", params);
			final JSONObject response = new JSONObject(result);
			activity.handler.post(new DeleteBankResultTask(this, response));
		} catch (Exception e) {
			e.printStackTrace();
			// The error toast is posted to the handler instead of being shown from this worker
			// thread.
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					StringUtils.showToast(activity.getContext(), activity.getStringById(R.string.web_error));
				}
			});
		}
		// Sent after either branch, so the handler always receives message 0.
		activity.handler.sendEmptyMessage(0);
	}
}
