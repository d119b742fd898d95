/*
 * Click listener that calls the fragment's no-argument onClick and ignores the tapped view; the
 * ButterKnife debouncing base class filters out rapid repeat taps before doClick runs.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvestmentDetailsSimpleClickListener extends DebouncingOnClickListener {
	final InvestmentDetailsFragment$$ViewBinder binder;
	final InvestmentDetailsFragment fragment;
	
	InvestmentDetailsSimpleClickListener(InvestmentDetailsFragment$$ViewBinder b, InvestmentDetailsFragment f) {
		binder = b;
		fragment = f;
	}

	@Override
	public void doClick(View v) {
		fragment.onClick();
	}
}
