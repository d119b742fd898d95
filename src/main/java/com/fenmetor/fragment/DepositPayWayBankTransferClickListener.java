/*
 * ButterKnife's debouncing base class lets a tap through only once repeats have settled. doClick
 * hands the bank-transfer button's view to the fragment's shared onClick, which identifies the
 * option by the view.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same forwarding as DepositPayWayClickListener. All three end in one onClick, which receives the
 * clicked view.
 */
class DepositPayWayBankTransferClickListener extends DebouncingOnClickListener {

    final DepositChoosePayWayFragment$$ViewBinder binder;
    final DepositChoosePayWayFragment fragment;

    DepositPayWayBankTransferClickListener(DepositChoosePayWayFragment$$ViewBinder binder, DepositChoosePayWayFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        fragment.onClick(p);
    }
}
