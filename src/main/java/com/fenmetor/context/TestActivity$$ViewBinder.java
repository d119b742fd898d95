/*
 * Connects TestActivity's fields and click handling through ButterKnife. The linear layout, the
 * edit text and the send button are found as required views and cast into fields. The send button
 * gets a TestActivityClickListener, and a fourth view gets a TestActivityActionClickListener, both
 * built from this binder and the target. unbind clears the three fields and leaves the listeners
 * in place.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493350, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, 2131493350, "field 'linearLayout'");
    view = finder.findRequiredView(source, 2131493351, "field 'sendEt'");
    target.sendEt = finder.castView(view, 2131493351, "field 'sendEt'");
    view = finder.findRequiredView(source, 2131493352, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = finder.castView(view, 2131493352, "field 'sendBtn'");
    view.setOnClickListener(new TestActivityClickListener(this, target));
    view = finder.findRequiredView(source, 2131492915, "method 'onClick'");
    view.setOnClickListener(new TestActivityActionClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.linearLayout = null;
    target.sendEt = null;
    target.sendBtn = null;
  }
}
