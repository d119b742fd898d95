/*
 * Handles the order-status reply on TransferActivity's handler. A res_code of 1 opens
 * AssignActionHandler's result dialog with the reply's status and message and an
 * InvestSuccessDialogListener attached. Otherwise res_msg is shown as a toast.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.tender.AssignActionHandler;
import com.fenmetor.util.StringUtils;

class InvestResultTask implements Runnable {
	final JSONObject result;
	final InvestTask task;

	InvestResultTask(InvestTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			AssignActionHandler.showResultDialog(task.activity
					.getContext(), result.optInt("status"), "投资成功", "购买失败",
					result.optString("res_msg"), null,
					new InvestSuccessDialogListener(this));
		} else {
			StringUtils.showToast(task.activity.getContext(),
					result.optString("res_msg"));
		}
	}

}
