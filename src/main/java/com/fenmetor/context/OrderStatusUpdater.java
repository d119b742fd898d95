/*
 * Turns an order-status reply into UI: res_code 1 passes the status and res_msg to
 * AssignActionHandler.showResultDialog with two fixed titles and a VoteResultDialogListener for
 * the button, while any other code shows res_msg as a toast.
 */
package com.fenmetor.context;

import com.fenmetor.tender.AssignActionHandler;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class OrderStatusUpdater implements Runnable {
	final VoteOrderStatusTask task;
	final JSONObject result;
	
	OrderStatusUpdater(VoteOrderStatusTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}

	public void run() {
		if (result.optInt("res_code") == 1) {
			int status = result.optInt("status");
			AssignActionHandler.showResultDialog(
					task.activity.getContext(), status, "投资成功", "投资失败", result.optString("res_msg"), null, 
					new VoteResultDialogListener(this));
		} else {
			StringUtils.showToast(task.activity.getContext(), result.optString("res_msg"));
		}
	}
}
