/*
 * Forwards each debounced click to TotalAssetsActivity.onClick, like
 * TotalAssetsActionClickListener; the binder reference is only stored.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TotalAssetsClickListener extends DebouncingOnClickListener { final TotalAssetsActivity$$ViewBinder binder;
  final TotalAssetsActivity activity;

  TotalAssetsClickListener(TotalAssetsActivity$$ViewBinder binder, TotalAssetsActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
