/*
 * Dialog button listener that only dismisses the dialog it is attached to; InviteFragment passes
 * it with the share-success alert.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AlertDismissListener implements OnClickListener {
	final InviteFragment fragment;

	AlertDismissListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
