/*
 * Runs off the UI thread. It posts the session fields from AppState as a form to the account-info
 * endpoint, then posts a WalletInfoUpdater to the fragment's handler with the parsed reply.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Loads the wallet figures from userAccountInfo.html; WalletInfoUpdater applies the reply.
 */
class WalletInfoTask implements Runnable {
	final WalletFragment fragment;

	WalletInfoTask(WalletFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			data.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			data.add(new BasicNameValuePair("ts", "1442199407"));
			data.add(new BasicNameValuePair("oauth_token", AppState.userName));
			data.add(new BasicNameValuePair("uid", AppState.cookie));
			String ret = HttpUtil.postForm(fragment.activity, AppState.baseUrl + "app3/user/userAccountInfo.html",
					data);
			// If the request fails or the reply is not JSON, the exception is only printed and no
			// updater is posted.
			fragment.handler.post(new WalletInfoUpdater(this, new JSONObject(ret)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is outside the try, so message 0 reaches the handler after both success and
		// failure; on success it is queued behind the updater.
		fragment.handler.sendEmptyMessage(0);
	}
}
