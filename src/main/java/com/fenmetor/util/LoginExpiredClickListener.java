/*
 * Button handler for the expired-login dialog: it clears AppState.userName, cookie, token and
 * gespswd but keeps userInfo. It then opens LoginActivity, broadcasts closeActivity and finishes
 * the Activity unless it is already finishing.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenmetor.config.AppState;
import com.fenmetor.context.LoginActivity;

class LoginExpiredClickListener implements android.content.DialogInterface.OnClickListener {
	LoginExpiredClickListener(LoginExpiredDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.userName = "";
		AppState.cookie = "";
		AppState.token = "";
		PrefsUtil.putString("gespswd", "");
		owner.context.startActivity(new Intent(owner.context, LoginActivity.class));
		owner.context.sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
		if (!((Activity) owner.context).isFinishing()) {
			((Activity) owner.context).finish();
		}
	}

	final LoginExpiredDialog owner;
}
