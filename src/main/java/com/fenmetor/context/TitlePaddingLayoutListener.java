/*
 * Global-layout listener that gives ActiveFormFragment's title bottom padding once the amount view
 * has been measured.
 */
package com.fenmetor.context;

import android.view.ViewTreeObserver;

class TitlePaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		final ActiveFormFragment fragment;
	
	TitlePaddingLayoutListener(ActiveFormFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * One-shot listener. It pads the title by one sixth of the amount view's line height once
	 * layout is known.
	 */
	public void onGlobalLayout() {
		// Removed first so the padding is applied on one layout pass only. A line height of 30 px
		// gives 30 / 6 = 5 px.
		fragment.amountView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		fragment.titleText.setPadding(0, 0, 0, (int) (fragment.amountView.getLineHeight() / 6.0f));
	}
}
