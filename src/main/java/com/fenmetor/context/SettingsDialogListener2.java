package com.fenmetor.context;

import android.content.DialogInterface;

/**
 * OK on the agreement dialog; MainActivity records the acceptance when it shows the dialog.
 */
class SettingsDialogListener2 implements DialogInterface.OnClickListener {
	final MainActivity activity;

	SettingsDialogListener2(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
