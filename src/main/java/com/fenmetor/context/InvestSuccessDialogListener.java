/*
 * Handles a click in the investment result dialog. It reaches TransferActivity through
 * InvestResultTask.task, starts MyVoteActivity, and then sends the
 * com.fenmetor.context.closeActivity broadcast, the same action LogoutClickListener sends.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.Intent;

class InvestSuccessDialogListener implements DialogInterface.OnClickListener {final InvestResultTask task;

InvestSuccessDialogListener(InvestResultTask task) {
	this.task = task;
}

	@Override
                    public void onClick(DialogInterface dialog, int which) {
                            task.task.activity.startActivity(new Intent(task.task.activity
                                            .getContext(), MyVoteActivity.class));
                            task.task.activity.sendBroadcast(new Intent(
                                            "com.fenmetor.context.closeActivity"));
                    }

    }
