/*
 * Debounced Butter Knife listener that hands each accepted click on the deposit bank screen to the
 * deposit bank fragment's onClick with the clicked view.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DepositBankClickListener extends DebouncingOnClickListener {

    final DepositBankFragment$$ViewBinder binder;
    final DepositBankFragment fragment;

    DepositBankClickListener(DepositBankFragment$$ViewBinder binder, DepositBankFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        fragment.onClick(p);
    }
}
