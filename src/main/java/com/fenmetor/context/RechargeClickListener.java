/*
 * Butter Knife click glue: DebouncingOnClickListener ignores clicks that come too close together,
 * and each accepted click is passed to RechargeActivity.onClick.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RechargeClickListener extends DebouncingOnClickListener { final RechargeActivity$$ViewBinder binder;
  final RechargeActivity activity;

  RechargeClickListener(RechargeActivity$$ViewBinder binder, RechargeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
