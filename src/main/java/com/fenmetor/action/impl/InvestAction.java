/*
 * Works like the close action but returns result code 8 on success. On failure it only dismisses
 * and leaves the screen open.
 */
package com.fenmetor.action.impl;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenmetor.action.DialogAction;

/**
 * Recharge started from the invest flow: success closes the screen with result 8, on which
 * VoteActivity returns to the top of the project.
 */
public class InvestAction implements DialogAction {
	@Override
	public DialogInterface.OnClickListener createFailListener() {
		// With a null activity, FinishListener does nothing beyond dismissing the dialog.
		return new FinishListener(null, 0);
	}

	@Override
	public DialogInterface.OnClickListener createSuccessListener(Activity activity) {
		return new FinishListener(activity, 8);
	}
}
