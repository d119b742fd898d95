/*
 * Connects TotalAssetsActivity's fields and click handling through ButterKnife. titleTv and
 * registerTv are cast from required views, and registerTv also gets a TotalAssetsClickListener. A
 * third view gets a TotalAssetsActionClickListener, both built from this binder and the target.
 * unbind clears the two fields only.
 */
package com.fenmetor.context;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class TotalAssetsActivity$$ViewBinder<T extends TotalAssetsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493220, "field 'titleTv'");
    target.titleTv = finder.castView(view, 2131493220, "field 'titleTv'");
    view = finder.findRequiredView(source, 2131493354, "field 'registerTv' and method 'onClick'");
    target.registerTv = finder.castView(view, 2131493354, "field 'registerTv'");
    view.setOnClickListener(new TotalAssetsClickListener(this, target));
    view = finder.findRequiredView(source, 2131493353, "method 'onClick'");
    view.setOnClickListener(new TotalAssetsActionClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.registerTv = null;
  }
}
