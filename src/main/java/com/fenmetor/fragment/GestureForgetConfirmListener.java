/*
 * Confirm handler for the forgot-gesture dialog. It signs the user out both in AppState and in
 * preferences, then opens LoginActivity and broadcasts the close-activity action.
 */
package com.fenmetor.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenmetor.config.AppState;
import com.fenmetor.context.LoginActivity;
import com.fenmetor.util.PrefsUtil;

class GestureForgetConfirmListener implements DialogInterface.OnClickListener {
	final GestureForgetListener parent;

	GestureForgetConfirmListener(GestureForgetListener p) {
		parent = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike logout, isRealNameVerified, isCardBound and isTradePasswordSet keep their values here.
		AppState.isLoggedIn = false;
		AppState.userName = "";
		AppState.cookie = "";
		AppState.token = "";
		AppState.currentTab = 0;
		// The saved gesture is cleared and gesErrorCount is set to 5, while userInfo is emptied so
		// no stored login remains.
		PrefsUtil.putString("gespswd", "");
		PrefsUtil.putInt("gesErrorCount", 5);
		PrefsUtil.putString("userInfo", "");
		dialog.dismiss();
		// LoginActivity is started first, and then the close broadcast is sent from the same
		// context.
		parent.fragment.startActivity(new Intent(parent.fragment.context, LoginActivity.class));
		parent.fragment.context.sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
	}
}
