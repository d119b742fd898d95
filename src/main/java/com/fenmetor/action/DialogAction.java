/*
 * Declares two listener factories, one per dialog outcome. Only the success factory receives the
 * activity it may act on.
 */
package com.fenmetor.action;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Supplies the buttons of the recharge result dialog (AssignActionHandler.showResultDialog).
 */
public interface DialogAction {
	DialogInterface.OnClickListener createFailListener();

	DialogInterface.OnClickListener createSuccessListener(Activity activity);
}
