/*
 * Reaches the register flow's owner through the submit task's request and logs in with the
 * password that owner holds. Passing true is the only difference from DeclinePrefListener.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * Button of the register-success dialog: logs in with the new password and goes on to open the
 * depository account (LoginTask with openAccount = true opens DepositActivity).
 */
class ConfirmPrefListener implements DialogInterface.OnClickListener {
	final SubmitResultTask task;

	ConfirmPrefListener(SubmitResultTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		task.request.owner.activity.login(task.request.owner.password, true);
	}
}
