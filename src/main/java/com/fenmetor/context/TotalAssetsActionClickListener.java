/*
 * Butter Knife click glue for TotalAssetsActivity: clicks that pass DebouncingOnClickListener's
 * repeat filter are forwarded to TotalAssetsActivity.onClick.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TotalAssetsActionClickListener extends DebouncingOnClickListener { final TotalAssetsActivity$$ViewBinder binder;
  final TotalAssetsActivity activity;

  TotalAssetsActionClickListener(TotalAssetsActivity$$ViewBinder binder, TotalAssetsActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
