/*
 * Binds the five view fields of a RechargeFragment from a source and clears them again. bind looks
 * up each required view and casts it into its field. It also gives the submit view a
 * RechargeClickListener built from this binder and the target. unbind sets the same five fields
 * back to null, so the fields hold views only between the two calls.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class RechargeFragment$$ViewBinder<T extends RechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493322, "field 'bankIv'");
    target.bankIv = finder.castView(view, 2131493322, "field 'bankIv'");
    view = finder.findRequiredView(source, 2131493323, "field 'banknameTv'");
    target.banknameTv = finder.castView(view, 2131493323, "field 'banknameTv'");
    view = finder.findRequiredView(source, 2131493324, "field 'cardTv'");
    target.cardTv = finder.castView(view, 2131493324, "field 'cardTv'");
    view = finder.findRequiredView(source, 2131493325, "field 'rechargeEt'");
    target.rechargeEt = finder.castView(view, 2131493325, "field 'rechargeEt'");
    view = finder.findRequiredView(source, 2131493326, "field 'rechargeBtn' and method 'onClick'");
    target.rechargeBtn = finder.castView(view, 2131493326, "field 'rechargeBtn'");
    view.setOnClickListener(new RechargeClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.bankIv = null;
    target.banknameTv = null;
    target.cardTv = null;
    target.rechargeEt = null;
    target.rechargeBtn = null;
  }
}
