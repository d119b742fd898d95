/*
 * Registered on the circle button's view tree and fires on its global layouts.
 */
package com.fenmetor.fragment;

import android.view.ViewTreeObserver;

/**
 * Waits for the first layout of the circle button; its anchor then has a window position for the
 * guide animation.
 */
class CircleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final VoteFragment fragment;

	CircleLayoutListener(VoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so the guide starts at most once even though later
		// layouts keep firing.
		fragment.btnCircle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		if (fragment.showGuide) {
			fragment.showGuideAnimation();
		}
	}
}
