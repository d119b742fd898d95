package com.fenmetor.context;

import android.view.View;

/**
 * The splash "skip" button: drops the pending ReloadRunnable and goes on at once.
 */
class RetryClickListener implements View.OnClickListener {
	final LoadingActivity activity;

	RetryClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clearing every callback and message on splashHandler stops the pending ReloadRunnable
		// from calling enterApp a second time.
		activity.splashHandler.removeCallbacksAndMessages(null);
		// Unhooking the listener stops a second tap from entering twice.
		v.setOnClickListener(null);
		activity.enterApp();
	}
}
