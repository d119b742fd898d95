package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

class KmaResultDialogListener implements OnClickListener {
	final KmaResultApplier task;
	
	KmaResultDialogListener(KmaResultApplier task){
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first. Then the MyRedActivity intent goes to the fragment, and only
		// after that is the closeActivity action broadcast.
		dialog.dismiss();

		task.task.fragment.startActivity(new Intent(task.task.fragment.context,
				MyRedActivity.class));
		task.task.fragment.activity.sendBroadcast(new Intent("com.fenmetor.context.closeActivity"));
	}
}
