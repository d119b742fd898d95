/*
 * Connects RechargeActivity's fields and click handling through ButterKnife. Two required views
 * are cast into titleTv and registerTv, and a third view gets a RechargeClickListener built from
 * this binder and the target. findRequiredView throws when a view is missing. unbind clears only
 * the two fields.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493220, "field 'titleTv'");
    target.titleTv = finder.castView(view, 2131493220, "field 'titleTv'");
    view = finder.findRequiredView(source, 2131493354, "field 'registerTv'");
    target.registerTv = finder.castView(view, 2131493354, "field 'registerTv'");
    view = finder.findRequiredView(source, 2131493353, "method 'onClick'");
    view.setOnClickListener(new RechargeClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.registerTv = null;
  }
}
