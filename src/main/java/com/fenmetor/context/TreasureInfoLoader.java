/*
 * Fetches account and rate data in the background. It stores the numeric fields on the activity
 * and the rate objects on the fragment, then posts a TreasureInfoUpdater to fill the views. It
 * always sends message 0 at the end, which dismisses the loading dialog, even after a failure.
 */
package com.fenmetor.context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.HttpUtil;

class TreasureInfoLoader implements Runnable {
	final CkbFragment fragment;

	TreasureInfoLoader(CkbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			List list = new ArrayList();
			list.add(new BasicNameValuePair("appkey",
					"YOUR_APP_KEY"));
			list.add(new BasicNameValuePair("signa",
					"YOUR_SIGNATURE"));
			list.add(new BasicNameValuePair("ts", "1442199407"));
			list.add(new BasicNameValuePair("oauth_token", AppState.userName));
			list.add(new BasicNameValuePair("uid", AppState.cookie));
			String response = HttpUtil.postForm(fragment.activity.getContext(),
					AppState.baseUrl + "app3/treasure/treasureinfo.html", list);
			final JSONObject json = new JSONObject(response);
			// These fields are written from the background thread before the reply's res_code is
			// checked; missing keys become 0.
			fragment.activity.balance = json.optDouble("useMoney", 0.0D);
			fragment.activity.scale = (float) json
					.optDouble("interestRate", 0.0D);
			fragment.activity.percent = (float) json.optDouble("minStartMoney",
					0.0D);
			fragment.activity.ratio = (float) json.optDouble("baseMoney", 0.0D);
			fragment.rate7DaysJson = json.optJSONObject("rate7days");
			// daily income per 10000 for each of the seven-day rates
			if (fragment.rate7DaysJson != null) {
				String key;
				// The loop's update clause runs after the body assigns key. Example: a rate of 3.6
				// becomes 3.6 × 10000 / 100 / 360 = 1.0; a key with no numeric value becomes 0.
				for (Iterator iterator = fragment.rate7DaysJson.keys(); iterator
						.hasNext(); fragment.percentRates
						.put(key, (fragment.rate7DaysJson.optDouble(key, 0.0D) * 10000D) / 100D / 360D))
					key = (String) iterator.next();
			}
			// Posted before message 0 on the same handler, so the views fill before the dialog
			// closes.
			fragment.handler.post(new TreasureInfoUpdater(this, json));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		fragment.handler.sendEmptyMessage(0);
	}
}
