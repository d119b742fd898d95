/*
 * Runs on the UI thread after SendCodeTask fails and shows the web_error string as a toast.
 */
package com.fenmetor.context;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class SendCodeErrorTask implements Runnable {
	final SendCodeTask request;

	SendCodeErrorTask(SendCodeTask sendCodeTask) {
		request = sendCodeTask;
	}

	@Override
	public void run() {
		StringUtils.showToast(request.owner.activity.getContext(),
				request.owner.getStringById(R.string.web_error));
	}
}
