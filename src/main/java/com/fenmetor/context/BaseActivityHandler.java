/*
 * Sends main-thread messages to the owning BaseActivity. A message with what code 0 first
 * dismisses the activity's loading dialog if one exists, then every message goes on to the
 * activity's handleMessage.
 */
package com.fenmetor.context;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
	final BaseActivity baseActivity;

	BaseActivityHandler(BaseActivity baseactivity) {
		baseActivity = baseactivity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0 && baseActivity.loadingDialog != null)
			baseActivity.loadingDialog.dismiss();
		baseActivity.handleMessage(message);
	}
}
