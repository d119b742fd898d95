/*
 * Posts the card number, bank number and phone, together with the session values from AppState, to
 * the addBank endpoint on a background thread. It parses the reply and hands both the parsed
 * object and the raw text to AddBankResultRunnable on the activity's handler, then sends empty
 * message 0 to that handler whatever happened.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

class AddBankRunnable implements Runnable{

	final DepositActivity depositActivity;
	final String cardNo;
	final String bankNo;
	final String phone;
	AddBankRunnable(DepositActivity depositActivity, String cardNo,
			String bankNo, String phone) {
		this.depositActivity=depositActivity;
		this.cardNo=cardNo;
		this.bankNo=bankNo;
		this.phone=phone;
	}

	@Override
	public void run() {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("appkey", "YOUR_APP_KEY"));
			pairs.add(new BasicNameValuePair("signa", "YOUR_SIGNA"));
			pairs.add(new BasicNameValuePair("ts", "1442199407"));
			pairs.add(new BasicNameValuePair("oauth_token", AppState.userName));
			pairs.add(new BasicNameValuePair("uid", AppState.cookie));
			pairs.add(new BasicNameValuePair("cardNo", cardNo));
			pairs.add(new BasicNameValuePair("bankNo", bankNo));
			pairs.add(new BasicNameValuePair("phone", phone));
			String input = HttpUtil.postForm(depositActivity.getContext(),
					AppState.baseUrl + "app3/account/addBank.html", pairs);
			// A reply that is not a JSON object throws here and is caught below, so no result
			// runnable is posted and only message 0 follows.
			final JSONObject result = new JSONObject(input);
			depositActivity.handler.post(new AddBankResultRunnable(this, result,
					input));
		} catch (Exception e) {
			e.printStackTrace();
		}
		depositActivity.handler.sendEmptyMessage(0);
	}
}
