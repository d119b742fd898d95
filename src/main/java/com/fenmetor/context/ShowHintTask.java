/*
 * Runnable that shows the newest_version string as a hint on the activity of the
 * UpdateCheckThread.
 */
package com.fenmetor.context;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class ShowHintTask implements Runnable {
	final UpdateCheckThread thread;

	ShowHintTask(UpdateCheckThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		StringUtils.showHint(thread.activity,
				thread.activity.getStringById(R.string.newest_version));
	}
}
