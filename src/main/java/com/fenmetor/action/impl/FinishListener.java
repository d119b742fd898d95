/*
 * Click handler shared by the dialog actions. Its two fields are fixed at construction and decide
 * whether a click also ends the screen.
 */
package com.fenmetor.action.impl;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dismisses the dialog; with an activity, also sets the result code and finishes it.
 */
final class FinishListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final int resultCode;

	FinishListener(Activity activity, int resultCode) {
		this.activity = activity;
		this.resultCode = resultCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The fail factories pass null, so on that path the result code is never set and nothing
		// is finished.
		if (activity != null) {
			activity.setResult(resultCode);
			activity.finish();
		}
	}
}
