/*
 * Applied on the UI thread after RegisterTask returns. The AppState fields and preferences are
 * written before the isFinishing check, so a closing activity still leaves the session stored.
 */
package com.fenmetor.context;

import com.fenmetor.config.AppState;
import com.fenmetor.util.CodecUtil;
import com.fenmetor.util.PrefsUtil;
import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

/**
 * Registration reply in ActiveActivity: res_code 1 stores the session as LoginResultTask does and
 * replaces the register step with ActiveFragment; otherwise res_msg as a toast.
 */
class RegisterResultTask implements Runnable {
	final RegisterTask request;
	final JSONObject response;

	RegisterResultTask(RegisterTask request, JSONObject response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public void run() {
		ActiveActivity act = request.fragment.activity;
		if (response.optInt("res_code") == 1) {
			AppState.parseAccountFlags(response.optString("bizStatus"));
			String preAccount = PrefsUtil.getString("recentlAccount", "");
			// Registering an account other than the stored recentlAccount clears gespswd. When no
			// account is stored yet, gespswd is left alone.
			if (!StringUtils.isEmpty(preAccount) && !preAccount.equals(act.name)) {
				PrefsUtil.putString("gespswd", "");
			}
			PrefsUtil.putString("recentlAccount", act.name);
			AppState.isLoggedIn = true;
			AppState.userName = response.optString("oauth_token");
			AppState.cookie = response.optString("uid");
			AppState.token = act.name;
			// Name and password are joined with a colon and passed through CodecUtil.encode before
			// they are stored.
			PrefsUtil.putString("userInfo", CodecUtil.encode(act.name + ":" + request.password));
			// Only the fragment swap is skipped for a finishing activity; the session is already
			// in place.
			if (act.isFinishing())
				return;
			act.taskFragment = new ActiveFragment();
			act.taskFragment.activity = act;
			// Adding to container 689 and removing registerFragment happen in one transaction.
			// commitAllowingStateLoss lets the transaction run even after the activity has saved
			// its state.
			act.getSupportFragmentManager().beginTransaction()
					.add(689, act.taskFragment)
					.remove(act.registerFragment).commitAllowingStateLoss();
		} else {
			StringUtils.showToast(act.context, response.optString("res_msg"));
		}
	}
}
