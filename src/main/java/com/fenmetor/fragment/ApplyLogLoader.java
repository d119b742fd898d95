/*
 * Runs on a background thread. It posts the AppState session fields to the transfer-in log
 * endpoint and reads the list array from the JSON reply. The UI update is posted to the fragment's
 * handler, and message 0 follows whether or not the request worked.
 */
package com.fenmetor.fragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

/**
 * Fetches the transfer-in list (applyLog.html) in the background; on the handler's thread the rows
 * go to the list, or the empty background is shown.
 */
class ApplyLogLoader implements Runnable {
	final TrunInListFragment fragment;

	ApplyLogLoader(TrunInListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			String result = HttpUtil.postForm(fragment.context, AppState.baseUrl + "app3/treasure/applyLog.html",
					params);
			// optJSONArray gives null when list is missing or is not an array, and that null is
			// still handed on to the fragment.
			final JSONArray list = new JSONObject(result).optJSONArray("list");
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					// items is replaced only on the UI thread, which is where TransferListAdapter
					// reads it.
					fragment.items = list;
					if (list != null && list.length() > 0) {
						fragment.listView.setAdapter(fragment.adapter);
					} else {
						// A null list and an empty list both end here, and the adapter is not set.
						fragment.refresh();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent after both success and failure; on success it is queued behind the posted runnable.
		fragment.handler.sendEmptyMessage(0);
	}
}
