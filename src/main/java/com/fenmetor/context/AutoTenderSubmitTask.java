/*
 * Background job that posts the fragment's auto-tender settings to one of three endpoints, chosen
 * by the fragment's current mode: add for OPEN, delete for CLOSE and modify for EDIT. The amount
 * and day-limit fields are sent only for OPEN and EDIT. The parsed reply goes to
 * AutoTenderSubmitResultTask through the fragment's handler. An empty message 0 is sent to the
 * same handler whether or not the request succeeded.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class AutoTenderSubmitTask implements Runnable {
	final AutoVoteFragment fragment;
	final String maxSingleAccount;
	final String maxAccount;
	/**
	 * Holds the minimum then the maximum day limit; run reads indexes 0 and 1 in OPEN and EDIT
	 * modes.
	 */
	final String[] timeLimitDays;

	AutoTenderSubmitTask(AutoVoteFragment fragment, String maxSingleAccount,
			String maxAccount, String[] timeLimitDays) {
		this.fragment = fragment;
		this.maxSingleAccount = maxSingleAccount;
		this.maxAccount = maxAccount;
		this.timeLimitDays = timeLimitDays;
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
			if (fragment.mode == VoteMode.OPEN
					|| fragment.mode == VoteMode.EDIT) {
				params.add(new BasicNameValuePair("maxSingleAccount",
						maxSingleAccount));
				params.add(new BasicNameValuePair("maxAccount", maxAccount));
				// An entry that numberPattern does not match falls back to 0 for the minimum and
				// 999 for the maximum, the same values AutoTenderStatusUpdater shows as 不限.
				params.add(new BasicNameValuePair("minTimelimitDay",
						fragment.numberPattern.matcher(timeLimitDays[0])
								.matches() ? timeLimitDays[0] : "0"));
				params.add(new BasicNameValuePair("maxTimelimitDay",
						fragment.numberPattern.matcher(timeLimitDays[1])
								.matches() ? timeLimitDays[1] : "999"));
			}
			// If the mode is none of the three, result stays "" and the JSONObject parse throws,
			// so no result task is posted.
			String result = "";
			if (fragment.mode == VoteMode.OPEN) {
				result = HttpUtil.postForm(fragment.activity.getContext(),
						AppState.baseUrl + "app3/tender/addAutoTender.html",
						params);
			} else if (fragment.mode == VoteMode.CLOSE) {
				result = HttpUtil.postForm(fragment.activity.getContext(),
						AppState.baseUrl + "app3/tender/delAutoTender.html",
						params);
			} else if (fragment.mode == VoteMode.EDIT) {
				// The id is added only for EDIT, after the shared fields.
				params.add(new BasicNameValuePair("id", fragment.autoTenderId));
				result = HttpUtil.postForm(fragment.activity.getContext(),
						AppState.baseUrl + "app3/tender/modAutoTender.html",
						params);
			}
			// A network or parse failure lands in the catch block and skips the result task
			// entirely.
			JSONObject response = new JSONObject(result);
			fragment.handler.post(new AutoTenderSubmitResultTask(this, response));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent outside the try, so the handler receives message 0 on both the success and the
		// failure path.
		fragment.handler.sendEmptyMessage(0);

	}
}
