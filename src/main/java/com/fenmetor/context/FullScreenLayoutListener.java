/*
 * Registered on the trial view's tree observer. On the first global layout it builds a
 * FullScreenDialog and sets as its content the view that MainActivity.buildTrialOverlay returns
 * for that dialog.
 */
package com.fenmetor.context;

import android.view.ViewTreeObserver;

import com.fenmetor.ui.FullScreenDialog;

/**
 * Waits for one layout pass of the trial item, then covers the screen with the trial guide.
 */
class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MainActivity activity;

	FullScreenLayoutListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so the overlay is built only once.
		activity.trialView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		FullScreenDialog dialog = new FullScreenDialog(activity.getContext());
		dialog.setContentView(activity.buildTrialOverlay(dialog));
		dialog.show();
	}
}
