/*
 * Runs BaseActivity.applyValues with the record's values after the next global layout of the
 * activity's content root.
 */
package com.fenmetor.context;

import android.view.ViewTreeObserver;

class LayoutWaitListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LayoutWaitRunnable parent;

	LayoutWaitListener(LayoutWaitRunnable layoutwaitrunnable) {
		parent = layoutwaitrunnable;
	}

	@Override
	public void onGlobalLayout() {
		// Removes itself first, because global layout fires on every layout pass and the values
		// must be applied only once.
		parent.baseActivity.contentRoot
				.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		parent.baseActivity.applyValues(parent.info.getValues());
	}
}
