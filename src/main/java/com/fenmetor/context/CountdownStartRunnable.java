/*
 * Runs after the SMS code request returns and reaches the fragment and its activity through the
 * request. Only res_code 1 counts as success; a missing code reads as 0 through optInt.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import java.util.Timer;

import org.json.JSONObject;

/**
 * SMS code reply for the register step: res_code 1 shows where the code went and starts the
 * one-second countdown ticks; otherwise res_msg as a toast.
 */
class CountdownStartRunnable implements Runnable {
	final SendSmsCodeTask request;
	final JSONObject response;

	CountdownStartRunnable(SendSmsCodeTask request, JSONObject response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			request.fragment.showCodeSentHint();
			// Each success stores a new Timer in the activity's field. A delay of 0 makes the
			// first countdown tick run immediately, then once every 1000 ms.
			request.fragment.activity.timer = new Timer();
			request.fragment.activity.timer.schedule(request.fragment.createCountdownTask(), 0L, 1000L);
		} else {
			StringUtils.showToast(request.fragment.activity.context,
					response.optString("res_msg"));
		}
	}
}
