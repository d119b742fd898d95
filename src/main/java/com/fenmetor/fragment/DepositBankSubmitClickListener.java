/*
 * Repeat taps in quick succession are dropped by ButterKnife's debouncing base class. The
 * remaining tap goes to the fragment's onClick with the submit button's view.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same forwarding as DepositBankClickListener. All four end in one onClick, which receives the
 * clicked view.
 */
class DepositBankSubmitClickListener extends DebouncingOnClickListener {

    final DepositBankFragment$$ViewBinder binder;
    final DepositBankFragment fragment;

    DepositBankSubmitClickListener(DepositBankFragment$$ViewBinder binder, DepositBankFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        fragment.onClick(p);
    }
}
