/*
 * Debounced Butter Knife listener that hands each accepted click on the choose-pay-way screen to
 * that fragment's onClick, passing the view that was clicked.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DepositPayWayClickListener extends DebouncingOnClickListener {

    final DepositChoosePayWayFragment$$ViewBinder binder;
    final DepositChoosePayWayFragment fragment;

    DepositPayWayClickListener(DepositChoosePayWayFragment$$ViewBinder binder, DepositChoosePayWayFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        fragment.onClick(p);
    }
}
