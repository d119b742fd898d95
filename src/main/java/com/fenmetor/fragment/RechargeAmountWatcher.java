/*
 * Makes the recharge button clickable only while the typed amount passes the validity check,
 * switching its background between btn_normal and btn_none.
 */
package com.fenmetor.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.R;
import com.fenmetor.util.StringUtils;

class RechargeAmountWatcher implements TextWatcher {
	final RechargeFragment fragment;
	
	RechargeAmountWatcher(RechargeFragment f) {
		fragment = f;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Top padding is read before the background change and written back afterwards, because
		// setting a drawable background can replace the view's padding with the drawable's.
		int padding = fragment.rechargeBtn.getPaddingTop();
		// Appending an empty string turns the CharSequence into a String for the amount check.
		if (StringUtils.isInvalidAmount(s + "")) {
			fragment.rechargeBtn.setBackgroundResource(R.drawable.btn_none);
			fragment.rechargeBtn.setClickable(false);
		} else {
			fragment.rechargeBtn.setBackgroundResource(R.drawable.btn_normal);
			fragment.rechargeBtn.setClickable(true);
		}
		fragment.rechargeBtn.setPadding(0, padding, 0, padding);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
