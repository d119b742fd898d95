/*
 * Dialog button handler for the registration failure dialog; any button just dismisses the dialog.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

class RegisterDismissListener implements DialogInterface.OnClickListener {
	final RegisterResultUpdater updater;
	
	RegisterDismissListener(RegisterResultUpdater updater) {
		this.updater = updater;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
