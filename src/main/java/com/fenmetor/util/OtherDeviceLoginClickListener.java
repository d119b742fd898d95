/*
 * Button handler for the code 4 dialog; it only navigates, because handleResponseCode already
 * cleared the session. It starts LoginActivity, broadcasts closeActivity and finishes the Activity
 * unless it is already finishing.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenmetor.context.LoginActivity;

class OtherDeviceLoginClickListener implements android.content.DialogInterface.OnClickListener {
	OtherDeviceLoginClickListener(OtherDeviceLoginDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Activity activity = (Activity) owner.context;
		activity.startActivity(new Intent(owner.context, LoginActivity.class));
		activity.sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	final OtherDeviceLoginDialog owner;
}
