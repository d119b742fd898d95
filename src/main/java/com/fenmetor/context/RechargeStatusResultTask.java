/*
 * For a successful status query, shows the recharge outcome dialog with texts from string
 * resources and listeners built by the activity's depositHandler. A failed query shows res_msg as
 * a toast.
 */
package com.fenmetor.context;

import android.app.Activity;

import org.json.JSONObject;

import com.fenmetor.tender.AssignActionHandler;
import com.fenmetor.util.StringUtils;

class RechargeStatusResultTask implements Runnable { final JSONObject result;
final RechargeStatusTask task;

RechargeStatusResultTask(RechargeStatusTask task, JSONObject result) {
	this.task = task;
	this.result = result;
}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			// The cast below requires RechargeActivity.getContext to return an Activity; any other
			// Context throws ClassCastException here.
			AssignActionHandler.showResultDialog(task.activity
					.getContext(), result.optInt("status"),
					task.activity.getStringById(R.string.tv_recharge_success), 
					task.activity.getStringById(R.string.tv_recharge_failed), 
					result.optString("res_msg"),
					task.activity.depositHandler.createFailListener(),
					task.activity.depositHandler.createSuccessListener((Activity) task.activity.getContext()));
		} else {
			StringUtils.showToast(task.activity.getContext(),
					result.optString("res_msg"));
		}
	}

}
