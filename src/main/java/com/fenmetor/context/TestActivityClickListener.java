/*
 * Forwards each debounced click on its bound view to TestActivity.onClick, like
 * TestActivityActionClickListener; the binder is only stored.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TestActivityClickListener extends DebouncingOnClickListener { final TestActivity$$ViewBinder binder;
  final TestActivity activity;

  TestActivityClickListener(TestActivity$$ViewBinder binder, TestActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
