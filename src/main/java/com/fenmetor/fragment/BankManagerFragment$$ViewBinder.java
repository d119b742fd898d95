/*
 * ButterKnife binder for BankManagerFragment. bind looks up each required view in source by its id
 * and casts it into the matching package-visible field of the target. It also wires the delete
 * button's clicks to target.onClick. unbind sets the same seven fields back to null.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class BankManagerFragment$$ViewBinder<T extends com.fenmetor.fragment.BankManagerFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and its error message names the field given
    // here.
    view = finder.findRequiredView(source, 2131493004, "field 'bankLogoIv'");
    target.bankLogoIv = finder.castView(view, 2131493004, "field 'bankLogoIv'");
    view = finder.findRequiredView(source, 2131493005, "field 'bankNameTv'");
    target.bankNameTv = finder.castView(view, 2131493005, "field 'bankNameTv'");
    view = finder.findRequiredView(source, 2131493006, "field 'bankCardTv'");
    target.bankCardTv = finder.castView(view, 2131493006, "field 'bankCardTv'");
    view = finder.findRequiredView(source, 2131493007, "field 'bankTipTv'");
    target.bankTipTv = finder.castView(view, 2131493007, "field 'bankTipTv'");
    view = finder.findRequiredView(source, 2131493010, "field 'delBtn' and method 'onClick'");
    target.delBtn = finder.castView(view, 2131493010, "field 'delBtn'");
    // DebouncingOnClickListener drops rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, 2131493003, "field 'cardLayout'");
    target.cardLayout = finder.castView(view, 2131493003, "field 'cardLayout'");
    view = finder.findRequiredView(source, 2131493008, "field 'carNo'");
    target.carNo = finder.castView(view, 2131493008, "field 'carNo'");
  }

  @Override public void unbind(T target) {
    // After this the fragment's view fields are null, so code that reaches them after
    // onDestroyView would fail.
    target.bankLogoIv = null;
    target.bankNameTv = null;
    target.bankCardTv = null;
    target.bankTipTv = null;
    target.delBtn = null;
    target.cardLayout = null;
    target.carNo = null;
  }
}
