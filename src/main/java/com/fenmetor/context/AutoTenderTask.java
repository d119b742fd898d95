/*
 * Fetches the user's automatic tender settings on a worker thread. It posts a form to the
 * autoTender endpoint and parses the reply. The whole JSON object and its "autotender" member go
 * to an AutoTenderStatusUpdater run on the host fragment's handler. Message 0 is then sent to that
 * same handler whether or not the request succeeded.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

/**
 * 获取自动投标设置
 */
class AutoTenderTask implements Runnable {
	final AutoVoteFragment host;

	AutoTenderTask(AutoVoteFragment host) {
		this.host = host;
	}

	@Override
	public void run() {
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token",
					AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));

			String url = AppState.baseUrl + "app3/tender/autoTender.html";
			String result = HttpUtil.postForm(host.activity.getContext(), url, params);

			JSONObject root = new JSONObject(result);
			final JSONObject autoTender = root.optJSONObject("autotender");
			// autoTender is null when the reply lacks that key. The updater is queued ahead of
			// message 0.
			host.handler.post(new AutoTenderStatusUpdater(this, root, autoTender));
		} catch (Exception e) {
			e.printStackTrace();
		}
		host.handler.sendEmptyMessage(0);
	}
}
