/*
 * Dismisses first, then overwrites the saved userInfo preference and clears the login flag. Both
 * happen before enterApp, so the next screen sees a logged-out state.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

import com.fenmetor.config.AppState;
import com.fenmetor.util.PrefsUtil;

/**
 * Session-expired dialog: forgets the stored login and enters the app logged out.
 */
class ClearLoginOnClickListener implements DialogInterface.OnClickListener {
	final LoadingActivity activity;

	ClearLoginOnClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		PrefsUtil.putString("userInfo", "");
		AppState.isLoggedIn = false;
		activity.enterApp();
	}
}
