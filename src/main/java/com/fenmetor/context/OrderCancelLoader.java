/*
 * Posts orderNo with the session fields to the cancel endpoint on a worker thread. On the main
 * thread it then shows res_msg as a toast whatever the outcome and refreshes voteListFragment only
 * when res_code is 1. Message 0 goes to activity.handler afterwards, even if the request threw.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

/**
 * Cancels an unpaid tender order, shows the reply message and reloads the list.
 */
class OrderCancelLoader implements Runnable {
	final MyVoteActivity activity;
	final String orderNo;

	OrderCancelLoader(MyVoteActivity activity, String orderNo) {
		this.activity = activity;
		this.orderNo = orderNo;
	}

	@Override
	public void run() {
		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			params.add(new BasicNameValuePair("orderNo", orderNo));
			String raw = HttpUtil.postForm(activity.getContext(), AppState.baseUrl + "app3/account/cancelOrder.html", params);
			final JSONObject result = new JSONObject(raw);
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					// The toast appears for rejections too; a reply without res_msg shows empty
					// text.
					StringUtils.showToast(activity.getContext(), result.optString("res_msg"));
					if (result.optInt("res_code") == 1) {
						// Reloading only on success leaves the list as it was after a rejected
						// cancel.
						activity.voteListFragment.onRefresh();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Queued after the post, so the toast and the refresh run before message 0.
		activity.handler.sendEmptyMessage(0);
	}
}
