/*
 * Confirm button of ActiveActivity's exit dialog: it dismisses the dialog, drops the activity's
 * reference to it and finishes the activity, in that order.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

class ActiveExitConfirmListener implements DialogInterface.OnClickListener {
	final ActiveActivity activity;

	ActiveExitConfirmListener(ActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// exitDialog is cleared before finishing so the activity does not keep a dismissed dialog.
		dialog.dismiss();
		activity.exitDialog = null;
		activity.finish();
	}
}
