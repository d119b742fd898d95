/*
 * Wires the three pay-way views in the inflated layout to click listeners built from this binder
 * and the target, without storing any of them in fields.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.fenmetor.R;

public class DepositChoosePayWayFragment$$ViewBinder<T extends DepositChoosePayWayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required view is looked up and given a listener straight away. A missing id fails with
   * the description naming the onClick method.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_res_item_rs6, "method 'onClick'");
    view.setOnClickListener(new DepositPayWayClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_res_item_rs7, "method 'onClick'");
    view.setOnClickListener(new DepositPayWayAlipayClickListener(this, target));
    view = finder.findRequiredView(source, R.id.tv_res_item_rs8, "method 'onClick'");
    view.setOnClickListener(new DepositPayWayBankTransferClickListener(this, target));
  }

  /**
   * Empty because bind assigns no fields that would need clearing.
   */
  @Override public void unbind(T target) {
  }
}
