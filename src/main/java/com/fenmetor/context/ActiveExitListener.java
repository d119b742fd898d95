package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * After a card is deleted, either dialog button reloads the activity's bank list.
 */
class ActiveExitListener implements DialogInterface.OnClickListener {
	final DeleteBankResultTask task;

	ActiveExitListener(DeleteBankResultTask deleteBankResultTask) {
		task = deleteBankResultTask;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		task.task.activity.onCancel();
	}
}
