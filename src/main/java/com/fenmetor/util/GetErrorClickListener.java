/*
 * Button handler for the GET network-error dialog: it dismisses the dialog and finishes the owning
 * context, which therefore must be an Activity.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.content.DialogInterface;

class GetErrorClickListener implements DialogInterface.OnClickListener {
	GetErrorClickListener(GetErrorDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) owner.context).finish();
	}

	final GetErrorDialog owner;
}
