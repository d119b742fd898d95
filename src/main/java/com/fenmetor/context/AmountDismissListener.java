/*
 * Dialog button handler for the amount lookup's failure dialog; any button simply dismisses the
 * dialog.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

class AmountDismissListener implements DialogInterface.OnClickListener {
	final AmountResultUpdater updater;
	
	AmountDismissListener(AmountResultUpdater updater) {
		this.updater = updater;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
