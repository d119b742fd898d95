/*
 * Passes the whole text to PhoneInputFragment.updatePhoneDisplay on every change; the before and
 * after callbacks are required by TextWatcher and do nothing.
 */
package com.fenmetor.context;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the phone screen's spaced display and next button in step with the typed number.
 */
class PhoneTextWatcher implements TextWatcher {
	final PhoneInputFragment fragment;

	PhoneTextWatcher(PhoneInputFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Works on the full current text, not the changed range, so pasting and deleting are
		// handled the same way as typing.
		fragment.updatePhoneDisplay(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
