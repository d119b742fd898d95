/*
 * Worker-thread page load for MyVoteActivity. It posts the session form with page and the tab's
 * status name to userTenderList.html. It then queues a UI runnable that passes the reply, mode and
 * tab to voteListFragment.showData, or shows res_msg. Message 0 follows on the same handler
 * whether or not the request succeeded.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.ui.LoadMode;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

/**
 * Fetches one page of the user's tenders for a tab (0 investing, 1 done, 2 waiting for payment)
 * and hands the reply to the list on the activity's handler.
 */
class TenderListLoader implements Runnable {
	/**
	 * Indexed by tab, so tab 1 sends done. A tab outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException inside run, which the catch logs before message 0 is sent.
	 */
	static final String[] STATUS = { "investing", "done", "waitpay" };
	final MyVoteActivity activity;
	final int page, tab;
	final LoadMode mode;

	TenderListLoader(MyVoteActivity activity, int page, int tab, LoadMode mode) {
		this.activity = activity;
		this.page = page;
		this.tab = tab;
		this.mode = mode;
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
			// page is sent as its decimal string, so 3 becomes "3".
			params.add(new BasicNameValuePair("page", page + ""));
			params.add(new BasicNameValuePair("status", STATUS[tab]));
			String raw = HttpUtil.postForm(activity.getContext(), AppState.baseUrl + "app3/tender/userTenderList.html", params);
			final JSONObject result = new JSONObject(raw);
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (result.optInt("res_code") == 1) {
						// mode and tab are the values captured at construction, not whatever tab
						// is current when the reply arrives.
						activity.voteListFragment.showData(mode, result, tab);
					} else {
						StringUtils.showToast(activity.getContext(), result.optString("res_msg"));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(0);
	}
}
