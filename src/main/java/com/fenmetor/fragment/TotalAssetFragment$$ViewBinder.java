/*
 * Binds the pie chart and five text fields of a TotalAssetFragment from a source and clears them
 * again. bind finds each required view and casts it into the field of the same name; it sets no
 * listeners. unbind sets all six fields back to null, so these views must not be touched after the
 * fragment calls ButterKnife.unbind.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class TotalAssetFragment$$ViewBinder<T extends TotalAssetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131493369, "field 'pieView'");
    target.pieView = finder.castView(view, 2131493369, "field 'pieView'");
    view = finder.findRequiredView(source, 2131493372, "field 'totNumYe'");
    target.totNumYe = finder.castView(view, 2131493372, "field 'totNumYe'");
    view = finder.findRequiredView(source, 2131493375, "field 'totNumFrz'");
    target.totNumFrz = finder.castView(view, 2131493375, "field 'totNumFrz'");
    view = finder.findRequiredView(source, 2131493378, "field 'totNumBj'");
    target.totNumBj = finder.castView(view, 2131493378, "field 'totNumBj'");
    view = finder.findRequiredView(source, 2131493381, "field 'totNumSy'");
    target.totNumSy = finder.castView(view, 2131493381, "field 'totNumSy'");
    view = finder.findRequiredView(source, 2131493370, "field 'totGetMoney'");
    target.totGetMoney = finder.castView(view, 2131493370, "field 'totGetMoney'");
  }

  @Override public void unbind(T target) {
    target.pieView = null;
    target.totNumYe = null;
    target.totNumFrz = null;
    target.totNumBj = null;
    target.totNumSy = null;
    target.totGetMoney = null;
  }
}
