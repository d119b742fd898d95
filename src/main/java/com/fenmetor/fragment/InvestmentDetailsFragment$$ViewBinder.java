/*
 * Binds InvestmentDetailsFragment's ten view fields by resource id and attaches debounced click
 * handlers to two of them. The inToTran view calls onClick with the view, and indeWatchTv calls
 * the no-argument onClick. findRequiredView throws when a view is absent, and the description
 * string names the field in that error. unbind clears the same fields.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets one binder serve InvestmentDetailsFragment and its subclasses, writing
 * directly to their package-visible fields.
 */
public class InvestmentDetailsFragment$$ViewBinder<T extends InvestmentDetailsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493152, "field 'inTitle'");
    target.inTitle = finder.castView(view, 2131493152, "field 'inTitle'");
    view = finder.findRequiredView(source, 2131493153, "field 'inAmount'");
    target.inAmount = finder.castView(view, 2131493153, "field 'inAmount'");
    view = finder.findRequiredView(source, 2131493154, "field 'inReal'");
    target.inReal = finder.castView(view, 2131493154, "field 'inReal'");
    view = finder.findRequiredView(source, 2131493156, "field 'inPurchase'");
    target.inPurchase = finder.castView(view, 2131493156, "field 'inPurchase'");
    view = finder.findRequiredView(source, 2131493157, "field 'inMaturity'");
    target.inMaturity = finder.castView(view, 2131493157, "field 'inMaturity'");
    view = finder.findRequiredView(source, 2131493158, "field 'inMaturityAmount'");
    target.inMaturityAmount = finder.castView(view, 2131493158, "field 'inMaturityAmount'");
    view = finder.findRequiredView(source, 2131493159, "field 'inFrom'");
    target.inFrom = finder.castView(view, 2131493159, "field 'inFrom'");
    view = finder.findRequiredView(source, 2131493155, "field 'inUreal'");
    target.inUreal = finder.castView(view, 2131493155, "field 'inUreal'");
    view = finder.findRequiredView(source, 2131493161, "field 'inToTran' and method 'onClick'");
    target.inToTran = finder.castView(view, 2131493161, "field 'inToTran'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // triggers the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, 2131493160, "field 'indeWatchTv' and method 'onClick'");
    target.indeWatchTv = finder.castView(view, 2131493160, "field 'indeWatchTv'");
    // Routes to the parameterless onClick overload, so the handler does not get the tapped view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Nulls each field bound above so the fragment drops its view references; listeners stay on the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.inTitle = null;
    target.inAmount = null;
    target.inReal = null;
    target.inPurchase = null;
    target.inMaturity = null;
    target.inMaturityAmount = null;
    target.inFrom = null;
    target.inUreal = null;
    target.inToTran = null;
    target.indeWatchTv = null;
  }
}
