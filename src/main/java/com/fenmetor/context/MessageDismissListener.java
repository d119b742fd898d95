/*
 * Dialog button listener that only dismisses its dialog; InviteFragment attaches it to the alert
 * that shows a share failure message.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class MessageDismissListener implements OnClickListener {
	final InviteFragment fragment;

	MessageDismissListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
