/*
 * Recomputes the popup's income label and estimate on every change to the amount field. The
 * estimate comes from CkbFragment.calcIncome with the activity's current scale.
 */
package com.fenmetor.context;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.util.StringUtils;

class InvestAmountWatcher implements TextWatcher {
	final CkbFragment fragment;

	InvestAmountWatcher(CkbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		double amount;
		if (StringUtils.isEmpty(s.toString()))
			amount = 0.0D;
		else {
			try {
				amount = Double.valueOf(s.toString());
			} catch (NumberFormatException e) {
				amount = 0.0D;
			}
		}
		// Empty, zero, negative or unparsable input (such as a lone ".") shows the estimate for
		// 10000, as on the popup's first display.
		if (amount <= 0.0D)
			amount = 10000D;
		// Example: "500" with scale 7.2 gives a label for 500 and an estimate of 7.2 × 500 / 360 /
		// 100 = 0.1 before formatting.
		fragment.incomeLabel.setText((new StringBuilder("投资"))
				.append(StringUtils.formatAmount(amount)).append("元预计每天收益：")
				.toString());
		fragment.expectedIncomeView.setText((new StringBuilder()).append(
				fragment.calcIncome(amount, fragment.activity.scale)).append("元")
				.toString());
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
