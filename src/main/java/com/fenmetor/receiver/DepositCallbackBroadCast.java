/*
 * Turns every received intent into one call on the registered DepositCallback, ignoring the
 * intent's action and extras.
 */
package com.fenmetor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DepositCallbackBroadCast extends BroadcastReceiver {
	private DepositCallback callback;

	public void setCallback(DepositCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Drops the broadcast when no callback has been set.
		if (intent == null || this.callback == null)
			return;

		callback.onDeposit();
	}
}
