/*
 * Submits ActiveFormFragment's form when the keyboard's Done action fires; returning false leaves
 * the event unconsumed, so the default Done handling still runs.
 */
package com.fenmetor.context;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final ActiveFormFragment fragment;
	
	EditorActionListener(ActiveFormFragment fragment) {
		this.fragment = fragment;
	}

	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			fragment.submitPick();
		}
		return false;
	}
}
