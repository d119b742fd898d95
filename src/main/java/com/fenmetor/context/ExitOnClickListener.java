/*
 * Both dialogs get the same action. The dialog is dismissed before finish, so it is not left
 * attached to a finishing activity.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * Closes the launch screen: the bad-signature dialog, and "cancel" on the not-on-Wi-Fi prompt.
 */
class ExitOnClickListener implements DialogInterface.OnClickListener {
	final LoadingActivity activity;

	ExitOnClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
