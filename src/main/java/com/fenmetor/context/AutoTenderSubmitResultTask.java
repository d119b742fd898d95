/*
 * Continues an auto-tender submit on the handler's thread and moves the fragment's mode on
 * according to which request was sent. A successful OPEN stores the orderId, switches to CLOSE and
 * shows a web fragment built from autoTenderParam over the vote fragment. A successful CLOSE
 * toasts and navigates back, and a successful EDIT toasts and returns to CLOSE. Any failure shows
 * res_msg.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class AutoTenderSubmitResultTask implements Runnable {
	final AutoTenderSubmitTask task;
	final JSONObject response;

	AutoTenderSubmitResultTask(AutoTenderSubmitTask task, JSONObject response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			if (task.fragment.mode == VoteMode.OPEN) {
				task.fragment.orderId = response.optJSONObject(
						"autoTenderParam").optString("orderId");
				// From here on, a submit from this fragment goes to the delete endpoint, because
				// AutoTenderSubmitTask picks its URL by mode.
				task.fragment.mode = VoteMode.CLOSE;
				JSONObject params = response
						.optJSONObject("autoTenderParam");
				task.fragment.activity.webFragment = WebViewFragment
						.newInstance(new VoteWebListener(
								this, params));
				// The vote fragment is hidden rather than removed, so its views and state stay in
				// place behind the web page; commitAllowingStateLoss lets the commit go through
				// even after the activity has saved its state.
				task.fragment.activity.getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.activity_framgent_bb_fl_content,
								task.fragment.activity.webFragment)
						.hide(task.fragment.activity.voteFragment).commitAllowingStateLoss();
			} else if (task.fragment.mode == VoteMode.CLOSE) {
				StringUtils.showToast(task.fragment.activity.getContext(),
						"自动投标已关闭");
				task.fragment.activity.goBack();
			} else if (task.fragment.mode == VoteMode.EDIT) {
				StringUtils.showToast(task.fragment.activity.getContext(),
						"修改成功");
				task.fragment.submitButton
						.setText(task.fragment
								.getStringById(R.string.close_auto_tender));
				task.fragment.mode = VoteMode.CLOSE;
			}
		} else {
			StringUtils.showToast(task.fragment.activity.getContext(),
					response.optString("res_msg"));
		}
	}
}
