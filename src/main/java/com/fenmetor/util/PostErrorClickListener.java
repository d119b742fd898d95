/*
 * Button handler for the POST network-error dialog: it dismisses the dialog and finishes the
 * context, which postForm guarantees is an Activity.
 */
package com.fenmetor.util;

import android.app.Activity;
import android.content.DialogInterface;

class PostErrorClickListener implements android.content.DialogInterface.OnClickListener {
	PostErrorClickListener(PostErrorDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) owner.context).finish();
	}

	final PostErrorDialog owner;
}
