/*
 * Handles LoginActivity's messages: message 0 dismisses loginDialog, and message 1 is one tick of
 * a 60-second countdown that decrements countdownSeconds. While seconds remain, the progress bar
 * shows the time left and both controls stay unclickable. Once the count drops below zero, the
 * timer is cancelled, the count is reset to 60 and the text view becomes clickable again. Views
 * change only while findPasswordFragment is attached, but the count runs regardless.
 */
package com.fenmetor.context;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenmetor.R;
import com.fenmetor.config.InputValidator;

class LoginCountdownHandler extends Handler {
	final LoginActivity activity;

	LoginCountdownHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.loginDialog.dismiss();
			break;
		case 1:
			activity.countdownSeconds -= 1;
			if (activity.countdownSeconds >= 0) {
				if (InputValidator
						.isFragmentAttached(activity.findPasswordFragment)) {
					activity.countdownView.setVisibility(View.GONE);
					activity.progressBar.setVisibility(View.VISIBLE);
					// 1.6666666 is 100/60, so 60 seconds map to 100 percent, and 30 to about 50.
					float percent = activity.countdownSeconds * 1.6666666F;
					activity.progressBar.setProgress(percent,
							activity.countdownSeconds);
					activity.progressBar.setClickable(false);
					activity.countdownView.setClickable(false);
				}
			} else {
				// The timer may not have been created, so cancel is guarded.
				if (activity.countdownTimer != null) {
					activity.countdownTimer.cancel();
				}
				// Resetting here means the next countdown starts at the full 60 seconds.
				activity.countdownSeconds = 60;
				if (InputValidator
						.isFragmentAttached(activity.findPasswordFragment)) {
					activity.countdownView.setVisibility(View.VISIBLE);
					activity.progressBar.setVisibility(View.GONE);
					activity.countdownView.setText(activity
							.getStringById(R.string.msg_there));
					activity.countdownView.setClickable(true);
				}

			}
			break;
		default:
			break;
		}
	}
}
