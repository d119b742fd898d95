/*
 * Applies a login reply on the UI thread. On success it stores account flags, session fields and
 * the most recent account, saves the encoded credentials, and then either opens the deposit screen
 * or shows a toast and goes back. On failure it shows the server's res_msg.
 */
package com.fenmetor.context;

import android.content.Intent;

import com.fenmetor.R;
import com.fenmetor.config.AppState;
import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class LoginResultTask implements Runnable {
	final JSONObject response;
	final LoginTask request;

	LoginResultTask(LoginTask request, JSONObject response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
		if (response.optInt("res_code") == 1) {
			AppState.parseAccountFlags(response.optString("bizStatus"));
			String preAccount = PrefsUtil.getString("recentlAccount", "");
			// Logging in with a different account clears the stored gespswd value; a first login,
			// with no stored account, leaves it as it is.
			if (!StringUtils.isEmpty(preAccount) && !preAccount.equals(request.activity.phoneNumber)) {
				PrefsUtil.putString("gespswd", "");
			}
			PrefsUtil.putString("recentlAccount", request.activity.phoneNumber);
			AppState.isLoggedIn = true;
			// The fields don't match the reply keys: userName takes oauth_token, cookie takes uid,
			// and token takes the phone number.
			AppState.userName = response.optString("oauth_token");
			AppState.cookie = response.optString("uid");
			AppState.token = request.activity.phoneNumber;
			// Joined before encoding; for example, phone 5551234 and password abc123 give
			// 5551234:abc123.
			PrefsUtil.putString("userInfo", CodecUtil.encode(request.activity.phoneNumber + ":"
					+ request.password));
			if (request.openAccount) {
				request.activity.startActivityForResult(new Intent(
						request.activity.context, DepositActivity.class)
						.putExtra("type", 0), 0);
			} else {
				StringUtils.showToast(request.activity.context.getApplicationContext(),
						request.activity.getStringById(R.string.login_success));
				request.activity.navigateBack();
			}

		} else {
			StringUtils.showToast(request.activity.context,
					response.optString("res_msg"));
		}
	}
}
