/*
 * Finishes the activity given at construction whenever a broadcast reaches it; the intent and
 * context are ignored, so any registered action closes it.
 */
package com.fenmetor.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each BaseActivity for "com.fenmetor.context.closeActivity": finishes that activity.
 */
public class ActivityCloseReceiver extends BroadcastReceiver {
	private final Activity activity;

	public ActivityCloseReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
