/*
 * Mirror of ConfirmPrefListener: it dismisses, then calls the same login with the stored password
 * but passes false instead of true.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * Close mark of the register-success dialog: logs in with the new password and leaves the login
 * screen.
 */
class DeclinePrefListener implements DialogInterface.OnClickListener {
	final SubmitResultTask task;

	DeclinePrefListener(SubmitResultTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.request.owner.activity.login(task.request.owner.password, false);
	}
}
