package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class RegisterResultUpdater implements Runnable {
	final SubmitPickTask task;
	final JSONObject result;
	
	RegisterResultUpdater(SubmitPickTask task, JSONObject result) {
		this.task = task;
		this.result = result;
	}

	public void run() {
		// On res_code 1, the new RegisterFragment is stored in registerFragment before the transaction
		// chain uses it. Other codes show res_msg in a dialog that only dismisses.
		if(result.optInt("res_code") == 1){
			task.fragment.activity.registerFragment = new RegisterFragment(
						task.fragment.activity, result.optInt("amount"));
					task.fragment.activity.getSupportFragmentManager().beginTransaction()
						.add(689, task.fragment.activity.registerFragment)
						.remove(task.fragment).commitAllowingStateLoss();
		} else {
			StringUtils.showDialog(task.fragment.activity.context, result.optString("res_msg"), task.fragment.getStringById(R.string.confirm), new RegisterDismissListener(this), "");
		}
	}
}
