/*
 * Reacts only to message 0, and skips it when the activity is already finishing, so the popup
 * never opens over a closing screen.
 */
package com.fenmetor.context;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent one second after the first launch, shows the intro popup.
 */
class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && !activity.isFinishing()) {
			activity.showPopupWindow();
		}
	}
}
