/*
 * Handler for a PasswordDialog: a message with what 0 dismisses the dialog's alertDialog, and
 * other codes are ignored.
 */
package com.fenmetor.ui;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler{
	final PasswordDialog dialog;
	DismissHandler(PasswordDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg){
		switch(msg.what){
		case 0:
			dialog.alertDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
