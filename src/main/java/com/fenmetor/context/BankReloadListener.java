/*
 * Reaches the activity through DeleteBankResultTask's own task field and calls onCancel. The
 * dialog and the button index are ignored, so both buttons act the same.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * After a card is deleted, either dialog button reloads the activity's bank list.
 */
class BankReloadListener implements DialogInterface.OnClickListener {
	final DeleteBankResultTask task;

	BankReloadListener(DeleteBankResultTask deleteBankResultTask) {
		task = deleteBankResultTask;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		task.task.activity.onCancel();
	}
}
