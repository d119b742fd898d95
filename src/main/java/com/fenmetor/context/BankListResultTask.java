/*
 * Continues BankListTask on the handler's thread: a res_code of 1 hands the whole response to the
 * activity's managerFragment, and any other code toasts res_msg.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class BankListResultTask implements Runnable {
	final BankListTask task;
	final JSONObject response;

	BankListResultTask(BankListTask task, JSONObject response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			task.activity.managerFragment.onJsonReceived(response);
		} else {
			StringUtils.showToast(task.activity.getContext(),
					response.optString("res_msg"));
		}
	}
}
