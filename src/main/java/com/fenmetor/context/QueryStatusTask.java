/*
 * Runs on a worker thread and asks queryStatusBySeqNo.html for the outcome of a cash-out. It sends
 * the stored seqNo, txDate and txTime with opType cash and the session's oauth_token and uid. It
 * parses the reply and posts a runnable to CashActivity's handler that shows either the result
 * dialog or res_msg. Afterwards it sends empty message 0 to the same handler.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.action.impl.CloseAction;
import com.fenmetor.config.AppState;
import com.fenmetor.tender.AssignActionHandler;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

/**
 * Queries the outcome of the cash-out whose seqNo, txDate and txTime CashActivity stored.
 */
class QueryStatusTask implements Runnable {
	final CashActivity activity;

	QueryStatusTask(CashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			List params = new ArrayList();
			params.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			params.add(new BasicNameValuePair("signa", "YOUR_SIGNATURE"));
			params.add(new BasicNameValuePair("ts", "1442199407"));
			params.add(new BasicNameValuePair("oauth_token", AppState.userName));
			params.add(new BasicNameValuePair("uid", AppState.cookie));
			params.add(new BasicNameValuePair("opType", "cash"));
			params.add(new BasicNameValuePair("seqNo", activity.seqNo));
			params.add(new BasicNameValuePair("txDate", activity.txDate));
			params.add(new BasicNameValuePair("txTime", activity.txTime));
			// Any exception from the post or from the JSON parse skips the UI runnable and goes
			// straight to the catch.
			String result = HttpUtil.postForm(activity.getContext(), AppState.baseUrl + "app3/account/queryStatusBySeqNo.html", params);
			final JSONObject json = new JSONObject(result);
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					// A missing res_code reads as 0, so the reply falls to the toast branch.
					if (json.optInt("res_code") == 1) {
						AssignActionHandler.showResultDialog(activity.getContext(), json.optInt("status"),
								"提现成功", "提现失败", json.optString("res_msg"), null,
								new CloseAction().createSuccessListener(activity));
					} else {
						StringUtils.showToast(activity.getContext(), json.optString("res_msg"));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached both after success and after a logged exception. On success the runnable was
		// posted first, so message 0 is handled after it.
		activity.handler.sendEmptyMessage(0);
	}
}
