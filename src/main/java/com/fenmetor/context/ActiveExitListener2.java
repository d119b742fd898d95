package com.fenmetor.context;

import android.content.DialogInterface;

class ActiveExitListener2 implements DialogInterface.OnClickListener {
	final ActiveActivity activity;

	ActiveExitListener2(ActiveActivity activeactivity) {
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
