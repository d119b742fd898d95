/*
 * Runs on the deposit activity's handler and gives the whole bank list reply to its bankFragment
 * when res_code is 1; otherwise it shows res_msg as a toast.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class BankListResultRunnable implements Runnable{
	final JSONObject result;
	final BankListRunnable bankListTask;
	BankListResultRunnable(BankListRunnable bankListTask, JSONObject result) {
		this.bankListTask=bankListTask;
		this.result=result;
	}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			bankListTask.depositActivity.bankFragment.onJsonReceived(result);
		} else {
			StringUtils.showToast(
					bankListTask.depositActivity.getContext(),
					result.optString("res_msg"));
		}
	}

}
