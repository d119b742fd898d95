/*
 * Click listener that passes the tapped view to the fragment's onClick(View), with the ButterKnife
 * debouncing base class dropping rapid repeat taps first.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class InvestmentDetailsViewClickListener extends DebouncingOnClickListener {
	final InvestmentDetailsFragment$$ViewBinder binder;
	final InvestmentDetailsFragment fragment;
	
	InvestmentDetailsViewClickListener(InvestmentDetailsFragment$$ViewBinder b, InvestmentDetailsFragment f) {
		binder = b;
		fragment = f;
	}

	@Override
	public void doClick(View v) {
		fragment.onClick(v);
	}
}
