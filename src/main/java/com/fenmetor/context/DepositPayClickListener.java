/*
 * Click listener for DepositPayActivity views. The debouncing base class filters rapid repeat
 * clicks before doClick forwards the view to activity.onClick.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DepositPayClickListener extends DebouncingOnClickListener {

	final DepositPayActivity$$ViewBinder binder;
	final DepositPayActivity activity;

	DepositPayClickListener(DepositPayActivity$$ViewBinder binder, DepositPayActivity activity) {
		super();
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
