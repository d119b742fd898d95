/*
 * Enables or disables the host fragment's submit button as text changes, by switching its
 * clickability and its grey or blue background.
 */
package com.fenmetor.context;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.util.StringUtils;

/**
 * 文本输入监听，用于控制相应按钮的点击状态
 */
class ButtonEnableWatcher implements TextWatcher {
	final AutoVoteFragment host;

	ButtonEnableWatcher(AutoVoteFragment host) {
		this.host = host;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is disabled only when both the changed field and endInput are empty. Text in
		// either, such as "5" in endInput alone, enables it.
		if (StringUtils.isEmpty(s.toString())
				&& StringUtils.isEmpty(host.endInput.getText().toString())) {
			host.submitButton.setClickable(false);
			host.submitButton.setBackgroundResource(R.drawable.shape_btn_gray);
		} else {
			host.submitButton.setBackgroundResource(R.drawable.shape_btn_blue);
			host.submitButton.setClickable(true);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
