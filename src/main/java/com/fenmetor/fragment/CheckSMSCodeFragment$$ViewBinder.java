/*
 * ButterKnife binder for CheckSMSCodeFragment. bind finds six required views in source by id and
 * casts each into the target's field. Both the get-code text and the confirm button send their
 * clicks to the same target.onClick. unbind nulls those six fields.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

public class CheckSMSCodeFragment$$ViewBinder<T extends com.fenmetor.fragment.CheckSMSCodeFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if an id is not in the inflated layout, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, 2131493029, "field 'codeTipTv'");
    target.codeTipTv = finder.castView(view, 2131493029, "field 'codeTipTv'");
    view = finder.findRequiredView(source, 2131493030, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, 2131493030, "field 'phoneTv'");
    view = finder.findRequiredView(source, 2131493032, "field 'codeEt'");
    target.codeEt = finder.castView(view, 2131493032, "field 'codeEt'");
    view = finder.findRequiredView(source, 2131493033, "field 'getCodeTv' and method 'onClick'");
    target.getCodeTv = finder.castView(view, 2131493033, "field 'getCodeTv'");
    // The two listeners are separate, and onClick tells them apart by view id.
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
    view = finder.findRequiredView(source, 2131493034, "field 'circularProgressBar'");
    target.circularProgressBar = finder.castView(view, 2131493034, "field 'circularProgressBar'");
    view = finder.findRequiredView(source, 2131493035, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, 2131493035, "field 'sureBtn'");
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
    // Unbinding clears the views but leaves alone the fragment's Timer, which is a plain field.
    target.codeTipTv = null;
    target.phoneTv = null;
    target.codeEt = null;
    target.getCodeTv = null;
    target.circularProgressBar = null;
    target.sureBtn = null;
  }
}
