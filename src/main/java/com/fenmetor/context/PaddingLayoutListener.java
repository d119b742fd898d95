/*
 * One-shot layout callback that sets the padding view's bottom padding to a sixth of the amount
 * view's line height, once layout has measured it.
 */
package com.fenmetor.context;

import android.view.ViewTreeObserver;
import android.widget.TextView;

class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final PacketListFragment fragment;
	final TextView amountView;
	final TextView paddingView;

	PaddingLayoutListener(PacketListFragment fragment, TextView amountView, TextView paddingView) {
		this.fragment = fragment;
		this.amountView = amountView;
		this.paddingView = paddingView;
	}

	public void onGlobalLayout() {
		// Removed first so that later layouts do not run it again.
		amountView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// The result is truncated, so a line height of 50 gives 8.33 and thus 8 pixels.
		paddingView.setPadding(0, 0, 0, (int) (amountView.getLineHeight() / 6.0f));
	}
}
