/*
 * Forwards a confirm-button click to the caller's listener with the MessageDialog and which set to
 * 0; it does not dismiss the dialog itself.
 */
package com.fenmetor.ui;

import android.content.DialogInterface;
import android.view.View;

class MessageDialogClickListener implements View.OnClickListener {

	final MessageDialog dialog;
	final DialogInterface.OnClickListener listener;
	
	MessageDialogClickListener(MessageDialog dialog, DialogInterface.OnClickListener listener){
		this.dialog = dialog;
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		listener.onClick(dialog, 0);
	}

}
