/*
 * Handles messages on the looper of the thread that created it. It passes the currentValue written
 * by the timer task, together with tenderCount, to the circle button.
 */
package com.fenmetor.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Draws each ProgressAnimationTask tick on the circle and stops the timer once the target is
 * reached.
 */
class ProgressHandler extends Handler {

	final VoteFragment fragment;

	ProgressHandler(VoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.btnCircle.setProgress((float) fragment.currentValue, fragment.tenderCount);
		// Also stops countdownTimer once currentValue reaches targetValue; a null timer is
		// skipped.
		if (fragment.currentValue >= fragment.targetValue && fragment.countdownTimer != null) {
			fragment.countdownTimer.cancel();
		}
	}
}
