/*
 * Unlocks the end-amount field on tap by making it focusable, unless the fragment's mode is CLOSE;
 * a null mode unlocks it too.
 */
package com.fenmetor.context;

import android.view.View;

class DepositFocusListener implements View.OnClickListener {

	final AutoVoteFragment fragment;
	
	DepositFocusListener(AutoVoteFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.mode != VoteMode.CLOSE) {
			fragment.endInput.setFocusable(true);
			fragment.endInput.setFocusableInTouchMode(true);
		}
	}
}
