/*
 * Applies a fetched auto-tender settings response to the host screen and is meant to run where the
 * views may be touched. A res_code of 1 first rebuilds the period choices from dayLimit. It then
 * either locks the inputs and fills them with the saved settings (CLOSE mode), or leaves the
 * period picker enabled for a new setup (OPEN mode). Any other code only shows res_msg as a toast.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class AutoTenderStatusUpdater implements Runnable {
	final AutoTenderTask page;
	final JSONObject response;
	final JSONObject options;

	AutoTenderStatusUpdater(AutoTenderTask page, JSONObject response,
			JSONObject options) {
		this.page = page;
		this.response = response;
		this.options = options;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			// Strips the brackets so "[7,30]" becomes "7,30"; with the prefix below, periods
			// becomes {"不限","7","30"}, so index 0 is always the unlimited choice. A missing
			// dayLimit gives "" and then {"不限"}, because split drops the trailing empty string.
			String days = response.optString("dayLimit").replace("[",
					"").replace("]","");
			StringBuffer buffer = new StringBuffer(days);
			buffer.insert(0, "不限,");
			page.host.periods = buffer.toString().split(",");
			if (options != null && options.length() > 0) {
				String status = options.optString("status");
				// Any status other than "0" counts as an active setting, including the empty
				// string that optString returns when the key is absent.
				if (!status.equals("0")) {
					page.host.mode = VoteMode.CLOSE;
					page.host.submitButton
							.setText(page.host.getStringById(R.string.close_auto_tender));
					page.host.endInput.setEnabled(false);
					page.host.startInput.setEnabled(false);
					page.host.pickerAnchor.setEnabled(false);
					page.host.periodView.setEnabled(false);
					page.host.autoTenderId = options.optString("id",
							"");
					page.host.startInput.setText(options.optString(
							"maxSingleAccount", ""));
					// The watcher is added only after setText, so filling in the saved values does
					// not reach the host's text listener.
					page.host.startInput.addTextChangedListener(page.host);
					page.host.endInput.setText(options
							.optString("maxAccount", ""));
					page.host.endInput.addTextChangedListener(page.host);
					int start = options.optInt("minTimelimitDay", 0);
					int end = options.optInt("maxTimelimitDay", 0);
					// Minimum 0 and maximum 999 are the no-limit values that AutoTenderSubmitTask
					// sends, so 0 and 999 give "不限~不限", while 7 and 30 give "7天~30天".
					String period = ((start == 0 ? "不限"
							: (start + "天"))
							+ "~"
							+ (end == 999 ? "不限"
									: (end + "天")));
					page.host.periodView.setText(period);
				} else {
					page.host.mode = VoteMode.OPEN;
					page.host.pickerAnchor.setEnabled(true);
				}
			} else {
				page.host.mode = VoteMode.OPEN;
				page.host.pickerAnchor.setEnabled(true);
			}
		} else {
			StringUtils.showToast(page.host.activity.getContext(),
					response.optString("res_msg"));
		}
	}
}
