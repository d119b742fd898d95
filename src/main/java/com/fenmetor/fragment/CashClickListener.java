/*
 * Debounced Butter Knife listener that hands each accepted click on a cash screen view to the cash
 * fragment's onClick.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CashClickListener extends DebouncingOnClickListener {

    final CashFragment$$ViewBinder binder;
    final CashFragment fragment;

    CashClickListener(CashFragment$$ViewBinder binder, CashFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        fragment.onClick(p);
    }
}
