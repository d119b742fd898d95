package com.fenmetor.context;

import android.content.DialogInterface;

class ActiveExitConfirmListener implements DialogInterface.OnClickListener {
	final ActiveActivity activity;

	ActiveExitConfirmListener(ActiveActivity activeactivity) {
		activity = activeactivity;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		// exitDialog is cleared before finishing so the activity does not keep a dismissed dialog.
		dialoginterface.dismiss();
		activity.exitDialog = null;
		activity.finish();
	}
}
