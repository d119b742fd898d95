/*
 * Dialog button listener that closes the dialog ShareUtil last stored, whichever button is
 * pressed.
 */
package com.fenmetor.util;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final ShareUtil shareUtil;

	DismissListener(ShareUtil shareUtil) {
		this.shareUtil = shareUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		shareUtil.dialog.dismiss();
	}
}
