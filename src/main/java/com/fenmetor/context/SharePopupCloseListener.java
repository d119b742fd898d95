/*
 * Tap handler for the share popup's blank area. It dismisses InviteFragment.sharePopup and does
 * nothing otherwise.
 */
package com.fenmetor.context;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Closes the share popup when the blank area above the QR is tapped.
 */
class SharePopupCloseListener implements OnClickListener {
	final InviteFragment fragment;

	SharePopupCloseListener(InviteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Both checks guard against the popup not having been built yet or already being closed.
		if (fragment.sharePopup != null && fragment.sharePopup.isShowing()) {
			fragment.sharePopup.dismiss();
		}
	}
}
