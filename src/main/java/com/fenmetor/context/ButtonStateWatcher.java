/*
 * Keeps the submit button in step with edits to the end-amount field: it is clickable with the
 * active background unless both amount fields are empty.
 */
package com.fenmetor.context;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.util.StringUtils;

class ButtonStateWatcher implements TextWatcher {
	final AutoVoteFragment fragment;
		
	ButtonStateWatcher(AutoVoteFragment fragment) {
		this.fragment = fragment;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields must be empty to disable it, so clearing the end field while start holds 100
		// leaves submit enabled.
		if(StringUtils.isEmpty(s.toString()) && StringUtils.isEmpty(fragment.startInput.getText().toString())){
			fragment.submitButton.setClickable(false);
			fragment.submitButton.setBackgroundResource(R.drawable.bg_button_default);
		}
		else{
			fragment.submitButton.setBackgroundResource(R.drawable.bg_button);
			fragment.submitButton.setClickable(true);
		}
	}
	public void afterTextChanged(Editable s) { }
}
