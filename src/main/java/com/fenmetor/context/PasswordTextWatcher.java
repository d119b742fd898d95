/*
 * Keeps the password fragment's login button in step with the typed text: clickable with an orange
 * background at minPasswordLength characters or more, and unclickable and grey otherwise.
 */
package com.fenmetor.context;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class PasswordTextWatcher implements TextWatcher {
	final PasswordInputFragment fragment;

	PasswordTextWatcher(PasswordInputFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start,
			int before, int count) {
		String pwd = charSequence.toString();
		// Read before setBackgroundResource, which can replace the padding with the drawable's
		// own, and then written back to all four sides.
		int p = fragment.nextButton.getPaddingTop();
		if (!StringUtils.isEmpty(pwd) && pwd.length() >= fragment.activity.minPasswordLength) {
			fragment.nextButton.setClickable(true);
			fragment.nextButton.setBackgroundResource(R.drawable.orange_bg);
		} else {
			fragment.nextButton.setClickable(false);
			fragment.nextButton.setBackgroundResource(R.drawable.gray_bg);
		}
		fragment.nextButton.setPadding(p, p, p, p);
	}
}
