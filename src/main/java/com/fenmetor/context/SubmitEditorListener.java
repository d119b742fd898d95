/*
 * Lets the keyboard's Done action submit the password step through activity.login with openAccount
 * false, as the button does.
 */
package com.fenmetor.context;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitEditorListener implements TextView.OnEditorActionListener {
	final PasswordInputFragment fragment;

	SubmitEditorListener(PasswordInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView textView, int action,
			KeyEvent keyEvent) {
		if (action == EditorInfo.IME_ACTION_DONE)
			fragment.activity.login(fragment.codeInput.getText().toString(),
					false);
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}
}
