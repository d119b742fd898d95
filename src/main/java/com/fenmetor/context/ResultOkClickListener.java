/*
 * OK-button handler for the account-opening dialog. It sets result 12 before dismissing, because
 * the dismissal triggers the listener that finishes the activity.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ResultOkClickListener implements OnClickListener{

	final QueryOrderStatusResultRunnable resultTask;
	ResultOkClickListener(QueryOrderStatusResultRunnable resultTask) {
		this.resultTask=resultTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		resultTask.queryTask.depositActivity.setResult(12);
		dialog.dismiss();
	}

}
