/*
 * Continues OrderStatusTask on the handler's thread. A status of "1" is treated as auto-tender
 * switched on: the button becomes the close action, the amount inputs and picker are locked, and a
 * confirmation toast appears. Every other outcome shows res_msg.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class OrderStatusResultTask implements Runnable {
	final OrderStatusTask task;
	final JSONObject response;

	OrderStatusResultTask(OrderStatusTask task, JSONObject response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			String status = response.optString("status");
			// Even with a res_code of 1, any status other than "1" falls through to the res_msg
			// toast.
			if (status.equals("1")) {
				task.fragment.submitButton
						.setText(task.fragment
								.getStringById(R.string.close_auto_tender));
				// periodView is left enabled here, while AutoTenderStatusUpdater also disables it.
				task.fragment.endInput.setEnabled(false);
				task.fragment.startInput.setEnabled(false);
				task.fragment.pickerAnchor.setEnabled(false);
				StringUtils.showToast(task.fragment.activity.getContext(),
						"自动投标已开启");
			} else {
				StringUtils.showToast(task.fragment.activity.getContext(),
						response.optString("res_msg"));
			}
		} else {
			StringUtils.showToast(task.fragment.activity.getContext(),
					response.optString("res_msg"));
		}
	}
}
