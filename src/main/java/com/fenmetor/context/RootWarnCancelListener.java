/*
 * Negative-button handler for the rooted-device dialog. It writes one preference and closes the
 * dialog.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

import com.fenmetor.util.PrefsUtil;

/**
 * "Cancel" on the rooted-device warning: stop asking ("showRootWarn"); DismissListener then goes on with the start.
 */
class RootWarnCancelListener implements DialogInterface.OnClickListener {
	final LoadingActivity activity;

	RootWarnCancelListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Written before the dismiss, so later launches skip the warning.
		PrefsUtil.putBoolean("showRootWarn", false);
		dialog.dismiss();
	}
}
