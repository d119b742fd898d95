/*
 * Handler that drives a verification-code countdown and dismisses the loading dialog. Message 0
 * dismisses the dialog. Message 1 decrements the activity's countdownSeconds; the handler swaps
 * the countdown text for a progress bar while time remains, and restores the clickable retry text
 * when time runs out. The activity's timer is expected to send message 1 once per tick.
 */
package com.fenmetor.context;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenmetor.config.InputValidator;

class CountdownHandler extends Handler {
	final ActiveActivity activity;

	CountdownHandler(ActiveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)// dismiss loading dialog
			activity.loadingDialog.dismiss();
		else if (msg.what == 1) {// countdown tick
			// The decrement comes first, so a tick that reaches 0 still counts as running; the
			// countdown ends on the tick that takes the value to -1.
			--activity.countdownSeconds;
			if (activity.countdownSeconds < 0) {// countdown finished
				if (activity.timer != null)
					activity.timer.cancel();
				// Reset so the next countdown starts again from 60.
				activity.countdownSeconds = 60;
				// Views are updated only while registerFragment is attached, but the counter
				// itself changes either way.
				if (InputValidator.isFragmentAttached(activity.registerFragment)) {
					activity.countdownView.setVisibility(View.VISIBLE);
					activity.progressBar.setVisibility(View.GONE);
					activity.countdownView.setText(activity.context
							.getString(R.string.retrieve_verification_code));
					activity.countdownView.setClickable(true);
				}
			} else {// under countdown
				if (InputValidator.isFragmentAttached(activity.registerFragment)) {
					activity.countdownView.setVisibility(View.GONE);
					activity.progressBar.setVisibility(View.VISIBLE);
					// Scales 60 seconds to 100 percent: 30 seconds gives 100 / 60 * 30 = 50.0, and
					// 0 gives 0.
					float percent = 100 / 60f * activity.countdownSeconds;
					activity.progressBar.setProgress(percent,
							activity.countdownSeconds);
					activity.countdownView.setClickable(false);
				}
			}
		}
	}
}
