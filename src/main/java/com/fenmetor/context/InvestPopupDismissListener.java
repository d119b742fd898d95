/*
 * Resets the invest popup on dismiss: undims the window, clears the amount, which makes the
 * watcher show the 10000 estimate again, and rechecks the agreement box.
 */
package com.fenmetor.context;

import android.widget.PopupWindow;

class InvestPopupDismissListener implements PopupWindow.OnDismissListener {
	final CkbFragment fragment;

	InvestPopupDismissListener(CkbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.setWindowAlpha(1.0F);
		fragment.amountInput.setText("");
		fragment.agreeCheck.setChecked(true);
	}
}
