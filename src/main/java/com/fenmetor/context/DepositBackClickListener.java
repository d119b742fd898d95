/*
 * Forwards each debounced click, with its view, to DepositActivity.onClick. That method also
 * receives DepositLimitClickListener's clicks, so the view argument is what separates them.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife debounces clicks; each accepted one goes to DepositActivity.onClick.
 */
class DepositBackClickListener extends DebouncingOnClickListener {
  final DepositActivity$$ViewBinder binder;
  final DepositActivity activity;

  DepositBackClickListener(DepositActivity$$ViewBinder binder, DepositActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
