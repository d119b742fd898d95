/*
 * Button handler after a refused re-login: it clears the session fields and both saved userInfo
 * and gespswd, so a later code 3 shows the expired-login dialog instead of re-logging in. Then it
 * opens LoginActivity and finishes the screen.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenmetor.config.AppState;
import com.fenmetor.context.LoginActivity;

class LoginFailedClickListener implements android.content.DialogInterface.OnClickListener {
	LoginFailedClickListener(LoginFailedDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.userName = "";
		AppState.cookie = "";
		AppState.token = "";
		PrefsUtil.putString("userInfo", "");
		PrefsUtil.putString("gespswd", "");
		owner.context.startActivity(new Intent(owner.context, LoginActivity.class));
		((Activity) owner.context).finish();
	}

	final LoginFailedDialog owner;
}
