/*
 * Callback for the recharge web page. When the fragment signals it can load, it turns the stored
 * reply into a Map with Gson and loads PayUrls.rechargeUrl with it.
 */
package com.fenmetor.context;

import com.fenmetor.common.PayUrls;
import com.fenmetor.listener.WebFragmentListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * Runs once the web fragment reports ready, so webViewFragment is set by then.
 */
class RechargePageListener extends WebFragmentListener {
	
	final RechargeResultTask task;
	final JSONObject json;
	
	RechargePageListener(RechargeResultTask task, JSONObject json) {
		this.task = task;
		this.json = json;
	}

	@Override
	public void loadCurrentUrl() {
		// The JSON is turned into a Map so its entries go with the recharge URL.
		Map map = new com.google.gson.Gson().fromJson(json.toString(), Map.class);

		// The fragment is reached two hops away, through RechargeResultTask.task.activity.
		task.task.activity.webViewFragment.loadUrl(PayUrls.rechargeUrl, map);
	}
}
