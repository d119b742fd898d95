/*
 * Debounced click listener that forwards the tapped view to RechargeFragment.onClick(View) and
 * keeps its binder alongside.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RechargeClickListener extends DebouncingOnClickListener {
	final RechargeFragment$$ViewBinder binder;
	final RechargeFragment fragment;
	
	RechargeClickListener(RechargeFragment$$ViewBinder b, RechargeFragment f) {
		binder = b;
		fragment = f;
	}

	@Override
	public void doClick(View v) {
		fragment.onClick(v);
	}
}
