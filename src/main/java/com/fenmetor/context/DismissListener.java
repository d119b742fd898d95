/*
 * Called on any dismissal, not only a button press. The isFinishing check skips the background
 * services when the activity is already closing.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * The rooted-device warning has closed without uninstalling: start as on other devices.
 */
class DismissListener implements DialogInterface.OnDismissListener {
	final LoadingActivity activity;

	DismissListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!activity.isFinishing())
			activity.startBackgroundServices();
	}
}
