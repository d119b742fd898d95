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
		Activity a = (Activity) owner.context;
		a.startActivity(new Intent(owner.context, LoginActivity.class));
		a.sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
		if (!a.isFinishing()) {
			a.finish();
		}
	}

	final OtherDeviceLoginDialog owner;
}
