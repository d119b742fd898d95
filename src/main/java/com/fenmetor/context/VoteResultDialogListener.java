/*
 * On any dialog button, opens MyVoteActivity and then broadcasts the
 * com.fenmetor.context.closeActivity action, after the order result dialog is shown.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.Intent;

class VoteResultDialogListener implements DialogInterface.OnClickListener {
	final OrderStatusUpdater updater;

	VoteResultDialogListener(OrderStatusUpdater updater) {
		this.updater = updater;
	}

	public void onClick(DialogInterface dialog, int which) {
		updater.task.activity.startActivity(
				new Intent(updater.task.activity.getContext(), MyVoteActivity.class));
		updater.task.activity.sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
	}
}
