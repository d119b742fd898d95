/*
 * Applies a finished amount request to RegisterGuideTask's fragment: res_code 1 stores the amount
 * and shows it as text, and any other code shows res_msg in a confirm dialog that only dismisses.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class AmountResultUpdater implements Runnable {
	final RegisterGuideTask task;
	final JSONObject result;
	
	AmountResultUpdater(RegisterGuideTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}

	public void run() {
		if (result.optInt("res_code") == 1) {
			task.fragment.amount = result.optInt("amount");
			task.fragment.amountView.setText("" + task.fragment.amount);
		} else {
			StringUtils.showDialog(task.fragment.activity.context, result.optString("res_msg"), task.fragment.getStringById(R.string.confirm), new AmountDismissListener(this), "");
		}
	}
}
