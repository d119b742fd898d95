package com.fenmetor.context;

import android.text.Editable;
import android.text.TextWatcher;

import com.fenmetor.util.StringUtils;

/**
 * Keeps the popup's income label and estimate in step with the typed amount.
 */
class InvestAmountWatcher implements TextWatcher {
	final CkbFragment fragment;

	InvestAmountWatcher(CkbFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		double d;
		if (StringUtils.isEmpty(charsequence.toString()))
			d = 0.0D;
		else {
			try {
				d = Double.valueOf(charsequence.toString());
			} catch (NumberFormatException e) {
				d = 0.0D;
			}
		}
		// Empty, zero, negative or unparsable input (such as a lone ".") shows the estimate for
		// 10000, as on the popup's first display.
		if (d <= 0.0D)
			d = 10000D;
		fragment.incomeLabel.setText((new StringBuilder("投资"))
				.append(StringUtils.formatAmount(d)).append("元预计每天收益：")
				.toString());
		fragment.expectedIncomeView.setText((new StringBuilder()).append(
				fragment.calcIncome(d, fragment.activity.scale)).append("元")
				.toString());
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
