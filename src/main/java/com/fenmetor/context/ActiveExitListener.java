package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * Passes a click on either dialog button to onConfirm of the task's response owner.
 */
class ActiveExitListener implements DialogInterface.OnClickListener {
	final DeleteBankResultTask task;

	ActiveExitListener(DeleteBankResultTask deleteBankResultTask) {
		task = deleteBankResultTask;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		task.response.owner.onConfirm();
	}
}
