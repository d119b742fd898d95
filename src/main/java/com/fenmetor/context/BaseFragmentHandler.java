/*
 * Dismisses the fragment's loading dialog when a message with what code 0 arrives and the dialog
 * is showing; no other message has any effect here.
 */
package com.fenmetor.context;

import android.os.Handler;
import android.os.Message;

class BaseFragmentHandler extends Handler {
	final BaseFragment fragment;

	BaseFragmentHandler(BaseFragment basefragment) {
		fragment = basefragment;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0 && fragment.loadingDialog != null
				&& fragment.loadingDialog.isShowing())
			fragment.loadingDialog.dismiss();
	}
}
