/*
 * When message 0 arrives, it applies the LoadingDialog's current frame angle to its loading icon
 * on the handler's thread; other codes are ignored.
 */
package com.fenmetor.ui;

import android.os.Handler;
import android.os.Message;

class RotationHandler extends Handler {

	final LoadingDialog dialog;
	
	RotationHandler(LoadingDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dialog.loadingIcon.setRotation(dialog.frame);
			break;

		default:
			break;
		}
	}

}
