/*
 * Same forwarding as CashBackClickListener. Both listeners meet in one CashActivity.onClick, so
 * clicks from different views are told apart only by the view argument.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * ButterKnife debounces clicks; each accepted one goes to CashActivity.onClick.
 */
class CashRecordClickListener extends DebouncingOnClickListener {
  final CashActivity$$ViewBinder binder;
  final CashActivity activity;

  CashRecordClickListener(CashActivity$$ViewBinder binder, CashActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
