/*
 * Butter Knife click listener for the bank manager fragment: each click that
 * DebouncingOnClickListener lets through is passed, with its view, to the fragment's onClick.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BankManagerClickListener extends DebouncingOnClickListener {

    final BankManagerFragment$$ViewBinder binder;
    final BankManagerFragment fragment;

    BankManagerClickListener(BankManagerFragment$$ViewBinder binder, BankManagerFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View p) {
        fragment.onClick(p);
    }
}
