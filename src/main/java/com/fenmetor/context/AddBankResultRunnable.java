/*
 * Runs on the deposit activity's handler thread with the reply from AddBankRunnable. On success it
 * passes the raw reply text to ApiClient.addBankCard; otherwise it shows the server's message as a
 * toast.
 */
package com.fenmetor.context;

import android.content.ContentValues;

import com.fenmetor.util.ApiClient;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class AddBankResultRunnable implements Runnable{

	final JSONObject result;
	final String input;
	final AddBankRunnable addBankTask;
	AddBankResultRunnable(AddBankRunnable addBankTask, JSONObject result,
			String input) {
		this.addBankTask=addBankTask;
		this.result=result;
		this.input=input;
	}

	@Override
	public void run() {
		// optInt gives 0 when res_code is missing or not numeric, so such replies take the toast
		// branch.
		if (result.optInt("res_code") == 1) {
			ContentValues values = new ContentValues();
			values.put("json", input);
			ApiClient.getInstance().addBankCard(
					addBankTask.depositActivity.getContext(), values,
					addBankTask.depositActivity.handler);
		} else {
			StringUtils.showToast(
					addBankTask.depositActivity.getContext(),
					result.optString("res_msg"));
		}
	}

}
