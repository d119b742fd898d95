/*
 * Unlocks the start-amount field on tap by making it focusable, unless the fragment's mode is
 * CLOSE; a null mode unlocks it too.
 */
package com.fenmetor.context;

import android.view.View;

class AmountFocusListener implements View.OnClickListener {
	final AutoVoteFragment fragment;
	
	AmountFocusListener(AutoVoteFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		if (fragment.mode != VoteMode.CLOSE) {
			fragment.startInput.setFocusable(true);
			fragment.startInput.setFocusableInTouchMode(true);
		}
	}
}
