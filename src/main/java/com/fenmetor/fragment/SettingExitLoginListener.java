/*
 * Confirm handler for logging out from settings. It clears the login and verification flags in
 * AppState, along with the saved user info and gesture. It then reopens MainActivity on page 2 and
 * broadcasts the close-activity action.
 */
package com.fenmetor.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenmetor.config.AppState;
import com.fenmetor.context.MainActivity;
import com.fenmetor.util.PrefsUtil;

class SettingExitLoginListener implements DialogInterface.OnClickListener {
	final SettingFragment fragment;
	
	SettingExitLoginListener(SettingFragment f) {
		fragment = f;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		com.umeng.analytics.b.a(fragment.context, "personalInfo_exitLogin");
		fragment.logoutBtn.setVisibility(View.INVISIBLE);
		AppState.isRealNameVerified = false;
		AppState.isCardBound = false;
		AppState.isTradePasswordSet = false;
		AppState.isLoggedIn = false;
		AppState.userName = "";
		AppState.cookie = "";
		AppState.token = "";
		AppState.currentTab = 0;
		PrefsUtil.putString("userInfo", "");
		PrefsUtil.putString("gespswd", "");
		dialog.dismiss();
		// The pageIndex extra of 2 tells MainActivity which page to show; unlike the
		// forgot-gesture path, gesErrorCount is left unchanged here.
		fragment.startActivity(new Intent(fragment.context, MainActivity.class).putExtra("pageIndex", 2));
		fragment.context.sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
	}
}
