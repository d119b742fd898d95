/*
 * Continues DeleteBankTask on the handler's thread. On success it clears AppState.isCardBound and
 * shows a confirmation dialog whose positive button is handled by BankReloadListener. On failure
 * it toasts res_msg.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class DeleteBankResultTask implements Runnable {
	final JSONObject response;
	final DeleteBankTask task;

	DeleteBankResultTask(DeleteBankTask task, JSONObject response) {
		this.task = task;
		this.response = response;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			AppState.isCardBound = false;
			// setCancelable(false) means the dialog can only be closed through its buttons.
			StringUtils.showConfirmDialog(
					task.activity.getContext(),
					null,
					"成功删除银行卡",
					task.activity.getStringById(R.string.action_settings),
					null, new BankReloadListener(this), null)
					.setCancelable(false);
		} else {
			StringUtils.showToast(task.activity.getContext(),
					response.optString("res_msg"));
		}
	}

}
