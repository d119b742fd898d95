/*
 * Sets the activity window's alpha back to 1.0f whenever the fragment's popup is dismissed; the
 * cast requires the activity's context to be an Activity.
 */
package com.fenmetor.context;

import android.app.Activity;
import android.widget.PopupWindow;

import com.fenmetor.util.StringUtils;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final AutoVoteFragment fragment;

	PopupDismissListener(AutoVoteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		StringUtils.setWindowAlpha((Activity) fragment.activity.getContext(),
				1.0f);
	}
}
