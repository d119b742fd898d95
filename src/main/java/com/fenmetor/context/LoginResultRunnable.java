/*
 * Applies a login reply on the handler thread. On success it stores the returned session values
 * and sets result 66, then the password activity finishes.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.StringUtils;

class LoginResultRunnable implements Runnable{

	final JSONObject result;
	final LoginRunnable loginTask;
	LoginResultRunnable(LoginRunnable loginTask, JSONObject result) {
		this.loginTask = loginTask;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// optString turns a numeric 1 into "1", so both forms match. Any res_code other than
			// "0" or "1" finishes without setting a result.
			if ("0".equals(result.optString("res_code"))) {
				StringUtils.showToast(loginTask.activity,
						loginTask.activity.getString(R.string.pswerr));
			} else if ("1".equals(result.optString("res_code"))) {
				AppState.userName = result.optString("oauth_token");
				AppState.cookie = result.optString("uid");
				loginTask.activity.setResult(66);
			}
			loginTask.activity.finish();
		} catch (Exception e) {

		}
	}

}
