/*
 * Debounced Butter Knife listener that hands each accepted click on the SMS code screen to the
 * code-check fragment's onClick with the clicked view.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckSmsClickListener extends DebouncingOnClickListener {

    final CheckSMSCodeFragment$$ViewBinder binder;
    final CheckSMSCodeFragment fragment;

    CheckSmsClickListener(CheckSMSCodeFragment$$ViewBinder binder, CheckSMSCodeFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        fragment.onClick(p);
    }
}
