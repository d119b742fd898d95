/*
 * Background job that fetches the user's account info using oauth_token and uid. It posts an
 * AccountInfoUpdater carrying the whole reply and its account object to the UI thread. Errors are
 * only logged, and message 0 goes to the handler on both paths.
 */
package com.fenmetor.fragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class TotalAssetTask implements Runnable {
	final TotalAssetFragment fragment;
	
	TotalAssetTask(TotalAssetFragment f) {
		fragment = f;
	}
	
	@Override
	public void run() {
		try {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			data.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			data.add(new BasicNameValuePair("ts", "1442199407"));
			// The stored userName is sent as oauth_token, and the cookie is sent as uid.
			data.add(new BasicNameValuePair("oauth_token", AppState.userName));
			data.add(new BasicNameValuePair("uid", AppState.cookie));

			String ret = HttpUtil.postForm(fragment.context, AppState.baseUrl + "app3/user/userAccountInfo.html",
					data);
			JSONObject json = new JSONObject(ret);
			// account is null when the reply lacks that key, and the updater receives it
			// unchanged.
			final JSONObject account = json.optJSONObject("account");
			
			fragment.handler.post(new AccountInfoUpdater(this, json, account));

		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.handler.sendEmptyMessage(0);
	}
}
