/*
 * Handles the reply to a verify-code submit on the UI thread. In REGISTER mode a success shows a
 * non-cancelable dialog; in FINDPSWD mode it calls switchFragment(false) and shows a toast. Any
 * res_code other than 1 shows the server's res_msg.
 */
package com.fenmetor.context;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class SubmitResultTask implements Runnable {
	final JSONObject response;
	final SubmitTask request;

	SubmitResultTask(SubmitTask submitTask, JSONObject json) {
		request = submitTask;
		response = json;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			if (request.owner.mode == AuthMode.REGISTER) {
				// The dialog is built once per fragment and reused, so later successes keep the
				// first reply's message.
				if (request.owner.successDialog == null) {
					request.owner.successDialog = StringUtils.showDialog(
							request.owner.context, R.drawable.icon,
							"\u6ce8\u518c\u6210\u529f", response.optString("res_msg"),
							request.owner.getStringById(R.string.concern_cougou),
							R.drawable.dialog_button_bg, new ConfirmPrefListener(this), new DeclinePrefListener(this));
					request.owner.successDialog.setCancelable(false);
				}
				request.owner.successDialog.show();
			} else {
				request.owner.activity.switchFragment(false);
				StringUtils.showToast(request.owner.activity.context.getApplicationContext(),
						"\u8bbe\u7f6e\u6210\u529f");
			}

		} else {
			StringUtils.showToast(request.owner.activity.context,
					response.optString("res_msg"));
		}
	}
}
