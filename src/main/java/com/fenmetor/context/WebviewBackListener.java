/*
 * Back button handler: steps back in the web fragment's history when possible, and otherwise
 * finishes WebviewActivity.
 */
package com.fenmetor.context;

import android.view.View;

class WebviewBackListener implements View.OnClickListener {
	final WebviewActivity activity;
	
	WebviewBackListener(WebviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.webViewFragment.canGoBack()) {
			activity.webViewFragment.goBack();
		} else {
			activity.finish();
		}
	}
}
