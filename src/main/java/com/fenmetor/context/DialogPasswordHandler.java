/*
 * Handles messages for DialogPasswordActivity. Message 0, which LoginRunnable sends after each
 * attempt, dismisses the loading dialog; all other messages are ignored.
 */
package com.fenmetor.context;

import android.os.Handler;
import android.os.Message;

class DialogPasswordHandler extends Handler{

	final DialogPasswordActivity activity;
	
	DialogPasswordHandler(DialogPasswordActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingDialog.dismiss();
			break;
		default:break;
		}
	}

}
