/*
 * Runs on the fragment's handler with the server reply. A res_code of 1 shows a success toast and
 * calls goBack. Any other code, including a missing one that optInt reads as 0, shows res_msg as a
 * toast.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class ChangePasswordResultTask implements Runnable {
	final JSONObject result;
	final ChangePasswordTask task;

	ChangePasswordResultTask(ChangePasswordTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			StringUtils.showSuccessToast(task.fragment.activity.getContext(),
					"密码修改成功");
			task.fragment.activity.goBack();
		} else {
			StringUtils
					.showToast(task.fragment.activity.getContext(), result.optString("res_msg"));
		}
	}

}
