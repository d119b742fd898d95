/*
 * Finishes the deposit activity once the card-binding success dialog closes, however it was
 * closed, so the result code set earlier is returned.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class BindCardDismissListener implements OnDismissListener{

	final QueryOrderStatusResultRunnable resultTask;
	BindCardDismissListener(QueryOrderStatusResultRunnable resultTask) {
		this.resultTask=resultTask;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		resultTask.queryTask.depositActivity.finish();
	}

}
