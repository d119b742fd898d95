/*
 * Finishes the deposit activity when the account-opening success dialog is dismissed, so the
 * result code set before, 5 or 12, is delivered.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class OpenAccountDismissListener implements OnDismissListener{

	final QueryOrderStatusResultRunnable resultTask;
	OpenAccountDismissListener(QueryOrderStatusResultRunnable resultTask) {
		this.resultTask = resultTask;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		resultTask.queryTask.depositActivity.finish();
	}

}
