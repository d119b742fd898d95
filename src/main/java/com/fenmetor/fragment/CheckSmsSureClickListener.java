/*
 * ButterKnife's DebouncingOnClickListener drops rapid repeat taps before doClick runs. doClick
 * then hands the clicked view to the fragment's single onClick, which tells the buttons apart by
 * that view.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Same forwarding as CheckSmsClickListener. Both end in one onClick, so p is the only difference
 * between them.
 */
class CheckSmsSureClickListener extends DebouncingOnClickListener {

    final CheckSMSCodeFragment$$ViewBinder binder;
    final CheckSMSCodeFragment fragment;

    CheckSmsSureClickListener(CheckSMSCodeFragment$$ViewBinder binder, CheckSMSCodeFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        fragment.onClick(p);
    }
}
