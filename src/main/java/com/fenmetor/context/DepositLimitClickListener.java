/*
 * Same forwarding as DepositBackClickListener, and both converge on one DepositActivity.onClick. A
 * repeat tap inside the debounce window never reaches that method.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife debounces clicks; each accepted one goes to DepositActivity.onClick.
 */
class DepositLimitClickListener extends DebouncingOnClickListener {
  final DepositActivity$$ViewBinder binder;
  final DepositActivity activity;

  DepositLimitClickListener(DepositActivity$$ViewBinder binder, DepositActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
