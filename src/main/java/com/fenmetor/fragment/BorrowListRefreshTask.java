/*
 * Background job that reloads the main borrow list (type 0) and posts a BorrowListUpdater with the
 * parsed reply to the UI thread. Whether the request succeeds or throws, it then sends empty
 * message 0 to the fragment's handler. When built with refresh set to true, it also ends the
 * pull-to-refresh. Failures are only logged and show no error view.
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

class BorrowListRefreshTask implements Runnable {
	final ProlistFragment fragment;
	final boolean refresh;
	
	BorrowListRefreshTask(ProlistFragment p, boolean r) {
		fragment = p;
		refresh = r;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			data.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			data.add(new BasicNameValuePair("ts", "1442199407"));
			data.add(new BasicNameValuePair("uid", AppState.cookie));
			data.add(new BasicNameValuePair("type", "0"));

			String ret = HttpUtil.postForm(fragment.context, AppState.baseUrl + "app3/borrow/borrowList.html",
					data);
			JSONObject json = new JSONObject(ret);
			json.optJSONObject("treasureBean");
			final JSONArray borrowList = json.optJSONArray("borrowList");
			
			fragment.handler.post(new BorrowListUpdater(this, json, borrowList));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs after the catch, so it is sent on both paths; the handler runs queued work in
		// order, so the updater posted above runs before it.
		fragment.handler.sendEmptyMessage(0);
		// Only refresh runs end the scroll view's pull-to-refresh state, on the UI thread.
		if (refresh) {
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					fragment.scrollView.onRefreshComplete();
				}
			});
		}
	}
}
