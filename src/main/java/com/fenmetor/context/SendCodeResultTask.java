/*
 * On a successful send-code reply, shows the phone number and starts the countdown timer;
 * otherwise shows the server's message as a toast.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import java.util.Timer;

import org.json.JSONObject;

class SendCodeResultTask implements Runnable {
	final SendCodeTask request;
	final JSONObject response;

	SendCodeResultTask(SendCodeTask sendCodeTask, JSONObject json) {
		request = sendCodeTask;
		response = json;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			request.owner.updatePhoneDisplay();
			request.owner.activity.countdownTimer = new Timer();
			// Replaces the activity's countdownTimer and runs a fresh countdown task at once and
			// then every 1000 ms.
			request.owner.activity.countdownTimer.schedule(request.owner.createCountdownTask(), 0L, 1000L);
		} else {
			StringUtils.showToast(request.owner.activity.context,
					response.optString("res_msg"));
		}
	}
}
