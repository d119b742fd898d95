/*
 * Builds the result dialog's listeners. Both dismiss the dialog, but only the success one carries
 * an activity and a result code, so only success can end the screen.
 */
package com.fenmetor.action.impl;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenmetor.action.DialogAction;

/**
 * Failure only dismisses; success dismisses and closes the recharge or cash screen with result 7, on
 * which MainActivity refreshes the wallet.
 */
public class CloseAction implements DialogAction {
	@Override
	public DialogInterface.OnClickListener createFailListener() {
		// A null activity makes FinishListener stop after dismissing, so after a failure the
		// screen stays open.
		return new FinishListener(null, 0);
	}

	@Override
	public DialogInterface.OnClickListener createSuccessListener(Activity activity) {
		return new FinishListener(activity, 7);
	}
}
