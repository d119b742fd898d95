package com.fenmetor.context;

import android.app.Dialog;
import android.view.View;

/**
 * Click on the trial item's snapshot: closes the overlay, then acts on the real trial item.
 */
class PlaceholderClickListener implements View.OnClickListener {
	final MainActivity activity;
	final Dialog dialog;

	PlaceholderClickListener(MainActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.trialView.performClick();
	}
}
