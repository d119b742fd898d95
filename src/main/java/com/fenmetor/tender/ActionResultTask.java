/*
 * Runs once per reply and takes exactly one branch, tested in order: a transfer callback wins over
 * any res_code, then the short-balance case, then errors, and only res_code 1 reaches the
 * per-action follow-up.
 */
package com.fenmetor.tender;

import android.content.Intent;

import com.fenmetor.config.AppState;
import com.fenmetor.context.CKBActivity;
import com.fenmetor.util.ResponseListener;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

/**
 * Handles a reply of ActionTask on the UI thread: res_code 1 goes on to the next step, 300 tells
 * the listener of a short balance, anything else shows res_msg.
 */
class ActionResultTask implements Runnable {
	final ActionTask task;
	final String text;
	final JSONObject reply;

	ActionResultTask(ActionTask task, String text, JSONObject reply) {
		this.task = task;
		this.text = text;
		this.reply = reply;
	}

	@Override
	public void run() {
		// A missing or non-numeric res_code reads as 0 and is treated as a failure; a 300 without
		// a ResponseListener also falls through to the toast.
		int code = reply.optInt("res_code");
		if (task.callback != null) {
			// Transfer apply/cancel: the callback reads the whole reply, res_msg included.
			if (task.dialog != null)
				task.dialog.dismiss();
			task.callback.onResult(reply);
			task.callback.onFinished();
		} else if (code == 300 && task.listener instanceof ResponseListener) {
			((ResponseListener) task.listener).onPosition(300);
		} else if (code != 1) {
			StringUtils.showToast(task.context, reply.optString("res_msg"));
		} else if (task.action == AssignActionHandler.FETCH) {
			AppState.parseAccountFlags(reply.optString("bizStatus"));
		} else if (task.action == AssignActionHandler.TRANSFER_IN) {
			// Paid at once: result page (2); otherwise the order number goes to the query page (3).
			String orderNo = reply.optString("orderNo");
			((CKBActivity) task.context).onActivityResult(0, StringUtils.isEmpty(orderNo) ? 2 : 3,
					new Intent().putExtra("no_order", orderNo));
		} else {
			// Remaining successful actions, such as INVEST, ASSIGN and both trade-password steps,
			// pass the raw reply text to the depository page.
			AssignActionHandler.startPay(task.context, task.action, text);
		}
	}
}
