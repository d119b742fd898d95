/*
 * Turns the message-count reply into a badge label on the handler thread.
 */
package com.fenmetor.service;

import org.json.JSONObject;

class MessageCountRunnable implements Runnable {
	final MessageCountThread thread;

	final JSONObject json;

	MessageCountRunnable(MessageCountThread thread, JSONObject json) {
		this.thread = thread;
		this.json = json;
	}

	@Override
	public void run() {
		if (this.json.optInt("res_code") != 1
				|| this.thread.service.callback == null)
			return;

		int count = this.json.optInt("messagenum");
		// A zero or missing count shows nothing, since optInt gives 0 for a missing key.
		if (count <= 0)
			return;

		// A count of 1 to 9 becomes its digits, e.g. 7 gives "7"; a count of 10 or more, e.g. 12,
		// gives "...".
		this.thread.service.callback.showMessageCount((count < 10) ? ""
				+ count : "...");
	}
}
