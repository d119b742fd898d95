/*
 * ButterKnife binder for CashFragment. bind finds each required view in source by id and casts it
 * into the target's field. Clicks on the withdraw button go to target.onClick through a debouncing
 * listener. unbind clears all seven fields.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class CashFragment$$ViewBinder<T extends com.fenmetor.fragment.CashFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // A missing view makes findRequiredView throw, with the quoted field named in the error.
    view = finder.findRequiredView(source, 2131493022, "field 'bankIv'");
    target.bankIv = finder.castView(view, 2131493022, "field 'bankIv'");
    view = finder.findRequiredView(source, 2131493023, "field 'bankNameTv'");
    target.bankNameTv = finder.castView(view, 2131493023, "field 'bankNameTv'");
    view = finder.findRequiredView(source, 2131493024, "field 'cardTv'");
    target.cardTv = finder.castView(view, 2131493024, "field 'cardTv'");
    view = finder.findRequiredView(source, 2131493025, "field 'usableTv'");
    target.usableTv = finder.castView(view, 2131493025, "field 'usableTv'");
    view = finder.findRequiredView(source, 2131493026, "field 'cashEt'");
    target.cashEt = finder.castView(view, 2131493026, "field 'cashEt'");
    view = finder.findRequiredView(source, 2131493027, "field 'tipTv'");
    target.tipTv = finder.castView(view, 2131493027, "field 'tipTv'");
    view = finder.findRequiredView(source, 2131493028, "field 'cashBtn' and method 'onClick'");
    target.cashBtn = finder.castView(view, 2131493028, "field 'cashBtn'");
    // Debouncing filters quick repeat taps, and CashFragment.onClick also checks isFastClick.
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
  }

  @Override public void unbind(T target) {
    // Runs when the fragment's view is destroyed; cashEt and the other fields are null afterwards.
    target.bankIv = null;
    target.bankNameTv = null;
    target.cardTv = null;
    target.usableTv = null;
    target.cashEt = null;
    target.tipTv = null;
    target.cashBtn = null;
  }
}
