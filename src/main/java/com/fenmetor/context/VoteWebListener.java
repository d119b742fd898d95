/*
 * Connects a web fragment's events to the bank auto-tender page. loadCurrentUrl loads
 * bank/autoTender.html under AppState.baseUrl into the activity's webFragment. onPageFinished
 * turns the stored JSON into a Map and passes it to callJavascript under JsCallbacks.callbackKey.
 * Both reach the web fragment through the task.task.fragment.activity chain, so every link must be
 * non-null when they run.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.config.JsCallbacks;
import com.fenmetor.listener.WebFragmentListener;

import java.util.Map;

import org.json.JSONObject;

	/**
	 * H5回调javascript
	 */
	class VoteWebListener extends WebFragmentListener {
		final AutoTenderSubmitResultTask task;
		final JSONObject json;

		VoteWebListener(AutoTenderSubmitResultTask task, JSONObject json) {
			this.task = task;
			this.json = json;
		}

		/** Loads the bank's auto-tender page, whose JavaScript onPageFinished then calls. */
		@Override
		public void loadCurrentUrl() {
			task.task.fragment.activity.webFragment.loadUrl(AppState.baseUrl + "bank/autoTender.html");
		}

		@Override
		public void onPageFinished() {
			// Gson into a raw Map turns JSON numbers into Double values (5 becomes 5.0) and nested
			// objects into maps.
			Map<String ,Object> args = new com.google.gson.Gson().fromJson(json.toString(), Map.class);
			task.task.fragment.activity.webFragment.callJavascript(JsCallbacks.callbackKey, args);
		}
	}
