/*
 * Pressing OK has no effect beyond closing the dialog. Nothing on the activity is changed by this
 * click.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * OK on the agreement dialog; MainActivity records the acceptance when it shows the dialog.
 */
class AgreementOkListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	AgreementOkListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
