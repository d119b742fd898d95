/*
 * On the handler thread, passes the bank list to the deposit activity's bankListFragment when
 * res_code is 1; otherwise it toasts res_msg.
 */
package com.fenmetor.context;

import org.json.JSONArray;
import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class BankLimitListResultRunnable implements Runnable{

	final JSONObject result;
	final BankLimitListRunnable bankLimitListTask;
	final JSONArray bankList;
	BankLimitListResultRunnable(BankLimitListRunnable task, JSONObject result, JSONArray bankList) {
		bankLimitListTask=task;
		this.result=result;
		this.bankList=bankList;
	}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			// bankList may be null here if the reply held no array under "bankList".
			bankLimitListTask.depositActivity.bankListFragment.onBankListReceived(bankList);
		} else {
			StringUtils.showToast(
					bankLimitListTask.depositActivity.getContext(),
					result.optString("res_msg"));
		}
	}
	
}
