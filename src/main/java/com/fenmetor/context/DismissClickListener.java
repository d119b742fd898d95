/*
 * Dialog button listener that dismisses its dialog, so any dismiss listener set on that dialog
 * then runs.
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissClickListener implements OnClickListener{

	final Object owner;
	DismissClickListener(Object owner) {
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
