/*
 * Background task that posts the user's credentials to userInvite.html, parses the reply as JSON
 * and hands it to InviteInfoApplier through the fragment's handler.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class InviteInfoLoader implements Runnable {
	final InviteFragment fragment;
	
	InviteInfoLoader(InviteFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			 params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
	         params.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
	         params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			String resultStr = HttpUtil.postForm(
					fragment.activity.getContext(), AppState.baseUrl
							+ "app3/user/userInvite.html", params);
			JSONObject resultObj = new JSONObject(resultStr);
			// Only a reply that parsed is posted; if the network call or the JSON parse fails, the
			// error is printed and nothing is applied.
			fragment.handler.post(new InviteInfoApplier(this, resultObj));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent after both the success and the failure path, so the handler gets it once per run.
		fragment.handler.sendEmptyMessage(0);
	}
}
