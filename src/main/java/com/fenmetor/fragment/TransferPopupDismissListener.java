/*
 * One instance serves as the dismiss listener of the popups, and any dismissal restores full alpha
 * (1f). The fragment's context must be an Activity, or the cast fails.
 */
package com.fenmetor.fragment;

import android.app.Activity;
import android.widget.PopupWindow;

import com.fenmetor.util.StringUtils;

/**
 * Restores the window alpha that TransferFragment dims while one of its fee popups is shown.
 */
class TransferPopupDismissListener implements PopupWindow.OnDismissListener {

	final TransferFragment fragment;

	TransferPopupDismissListener(TransferFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		StringUtils.setBackgroundAlpha((Activity) fragment.context, 1f);
	}
}
