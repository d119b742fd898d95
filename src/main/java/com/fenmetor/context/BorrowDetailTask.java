/*
 * Background job that posts the current user's identity, with the activity's orderId as bid, to
 * the borrowDetail endpoint, then hands the parsed reply to BorrowDetailUpdater through the
 * activity's handler. Whatever happens, it then sends message 0 to that handler, and when
 * refreshAfter is set it calls voteFragment.refresh() directly on the running thread.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class BorrowDetailTask implements Runnable {
	final VoteActivity activity;
	final boolean refreshAfter;
	
	BorrowDetailTask(VoteActivity activity, boolean refreshAfter) {
		this.activity = activity;
		this.refreshAfter = refreshAfter;
	}

	public void run() {
		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			params.add(new BasicNameValuePair("bid", activity.orderId + ""));
			String raw = HttpUtil.postForm(activity.getContext(), AppState.baseUrl + "app3/borrow/borrowDetail.html", params);
			// A non-JSON reply throws here and is only printed, so no updater is posted, but
			// message 0 is still sent.
			JSONObject result = new JSONObject(raw); 
			JSONObject borrow = result.optJSONObject("borrow");
			activity.handler.post(new BorrowDetailUpdater(this, result, borrow));
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);

		if (refreshAfter) {
			activity.voteFragment.refresh();
		}
	}
}
