/*
 * Supplies the page load for DepositPayActivity by mapping payType to a request key and a nested
 * object inside paramJson. That object is converted to a map with Gson and posted through the
 * activity's web fragment. Its order identifiers are copied into the activity so onDeposit can
 * return them.
 */
package com.fenmetor.context;

import com.fenmetor.config.RequestKeys;
import com.fenmetor.listener.WebFragmentListener;
import com.fenmetor.util.StringUtils;

import java.util.Map;

import org.json.JSONObject;

class DepositPayFragmentListener extends WebFragmentListener {
	private final DepositPayActivity activity;

	DepositPayFragmentListener(DepositPayActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void loadCurrentUrl() {
		JSONObject tmpJson = null;
		String reqKey = null;

		// Types 4 and 5 read the same bankRequestParam object and differ only in request key. A
		// type outside 0 to 5 leaves tmpJson null.
		if (this.activity.payType == 0) {
			reqKey = RequestKeys.investKey;
			tmpJson = this.activity.paramJson.optJSONObject("investParam");
		} else if (this.activity.payType == 1) {
			reqKey = RequestKeys.assignKey;
			tmpJson = this.activity.paramJson.optJSONObject("assignParam");
		} else if (this.activity.payType == 2) {
			reqKey = RequestKeys.openAccountKey;
			tmpJson = this.activity.paramJson
					.optJSONObject("openAccountRequestParam");
		} else if (this.activity.payType == 3) {
			reqKey = RequestKeys.cardBindKey;
			tmpJson = this.activity.paramJson
					.optJSONObject("cardBindRequestParam");
		} else if (this.activity.payType == 4) {
			reqKey = RequestKeys.bankRequestKey;
			tmpJson = this.activity.paramJson.optJSONObject("bankRequestParam");
		} else if (this.activity.payType == 5) {
			reqKey = RequestKeys.secondBankRequestKey;
			tmpJson = this.activity.paramJson.optJSONObject("bankRequestParam");
		}

		// A missing nested object or an unknown type shows a message and cancels the screen with
		// result 99.
		if (tmpJson == null) {
			StringUtils.showMessage(this.activity.getContext()
					.getApplicationContext(), "请求参数为空");
			this.activity.cancel();
		} else {
			Map<String, String> data = (Map<String, String>) new com.google.gson.Gson()
					.fromJson(tmpJson.toString(), Map.class);
			// optString returns an empty string for absent keys, so these fields are non-null once
			// a page has loaded.
			this.activity.orderId = tmpJson.optString("orderId");
			this.activity.seqNo = tmpJson.optString("seqNo");
			this.activity.txDate = tmpJson.optString("txDate");
			this.activity.txTime = tmpJson.optString("txTime");

			this.activity.webFragment.loadRequest(reqKey, data);
		}
	}
}
