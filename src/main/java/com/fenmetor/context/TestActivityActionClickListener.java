/*
 * Butter Knife click glue for TestActivity: after DebouncingOnClickListener filters rapid repeats,
 * doClick forwards the view to TestActivity.onClick.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TestActivityActionClickListener extends DebouncingOnClickListener { final TestActivity$$ViewBinder binder;
  final TestActivity activity;

  TestActivityActionClickListener(TestActivity$$ViewBinder binder, TestActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
