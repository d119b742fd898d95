/*
 * Logs the user out from the gesture dialog. It clears AppState's login fields and the stored
 * gesture password and user info, then opens LoginActivity and broadcasts the close action. It
 * acts the same whichever button triggers it.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenmetor.config.AppState;
import com.fenmetor.util.PrefsUtil;

class GestureLogoutListener implements DialogInterface.OnClickListener {
	final GestureLockCallback callback;

	GestureLogoutListener(GestureLockCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// State is cleared before LoginActivity starts, so that activity sees a logged-out
		// AppState.
		AppState.isLoggedIn = false;
		AppState.userName = "";
		AppState.cookie = "";
		AppState.token = "";
		PrefsUtil.putString("gespswd", "");
		PrefsUtil.putString("userInfo", "");
		dialog.dismiss();
		callback.baseActivity.startActivity(new Intent(callback.baseActivity.getContext(),
				LoginActivity.class));
		callback.baseActivity.sendBroadcast(new Intent("com.fenmetor.context.closeActivity")); //关闭所有的Activity
	}
}
