/*
 * Runs off the main thread: it posts the card and holder details with the session fields to the
 * open-account endpoint and parses the reply. The reply is checked on the main thread through
 * activity.handler. Success starts DepositPayActivity for a result with the raw reply; otherwise
 * res_msg is shown as a toast. Message 0 is sent at the end in every case, including when the
 * request or the parse threw and nothing else was posted.
 */
package com.fenmetor.context;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;
import com.fenmetor.util.StringUtils;

/**
 * Opens the depository account. On success the reply's openAccountRequestParam goes to the bank
 * page (DepositPayActivity type 2), which returns 110 to DepositActivity.onActivityResult.
 */
class OpenAccountTask implements Runnable {
	final DepositActivity activity;
	final String cardNo, bankNo, cardId, realName, phone;

	OpenAccountTask(DepositActivity activity, String cardNo, String bankNo, String cardId, String realName,
			String phone) {
		this.activity = activity;
		this.cardNo = cardNo;
		this.bankNo = bankNo;
		this.cardId = cardId;
		this.realName = realName;
		this.phone = phone;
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
			params.add(new BasicNameValuePair("realname", realName));
			params.add(new BasicNameValuePair("cardId", cardId));
			params.add(new BasicNameValuePair("cardNo", cardNo));
			params.add(new BasicNameValuePair("bankNo", bankNo));
			params.add(new BasicNameValuePair("phone", phone));
			// The raw body is kept as a string because that text, not the parsed object, is passed
			// on as "json".
			final String result = HttpUtil.postForm(activity.getContext(), AppState.baseUrl + "app3/account/openAccount.html", params);
			final JSONObject json = new JSONObject(result);
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					if (json.optInt("res_code") == 1) {
						// Request code 0 is what DepositActivity receives back with the result.
						activity.startActivityForResult(new Intent(activity.getContext(), DepositPayActivity.class)
								.putExtra("type", 2).putExtra("json", result), 0);
					} else {
						StringUtils.showToast(activity.getContext(), json.optString("res_msg"));
					}
				}
			});
		} catch (Exception e) {
			// A failure is only logged: no toast appears, and only message 0 below reaches the
			// handler.
			e.printStackTrace();
		}
		// Queued after the post above, so on the same handler the reply is handled before message
		// 0.
		activity.handler.sendEmptyMessage(0);
	}
}
