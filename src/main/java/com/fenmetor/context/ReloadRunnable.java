/*
 * Delayed step of the splash: enterApp runs only if LoadingActivity is not already finishing.
 */
package com.fenmetor.context;

/**
 * Goes on from the splash (posted 2400 ms after the splash image, or after the start-up login).
 */
class ReloadRunnable implements Runnable {
	final LoadingActivity activity;

	ReloadRunnable(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing())
			activity.enterApp();
	}
}
