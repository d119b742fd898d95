/*
 * Binds VoteListFragment's seven view fields from an inflated layout through ButterKnife, looking
 * each one up by its view id, and clears them all on unbind.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class VoteListFragment$$ViewBinder<T extends VoteListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout lacks that id, so a layout
    // change that drops one of these views breaks binding when the fragment's view is created.
    view = finder.findRequiredView(source, 2131493271, "field 'leftMoneyTv'");
    target.leftMoneyTv = finder.castView(view, 2131493271, "field 'leftMoneyTv'");
    view = finder.findRequiredView(source, 2131493273, "field 'rightMoneyTv'");
    target.rightMoneyTv = finder.castView(view, 2131493273, "field 'rightMoneyTv'");
    view = finder.findRequiredView(source, 2131493275, "field 'votingBtn'");
    target.votingBtn = finder.castView(view, 2131493275, "field 'votingBtn'");
    view = finder.findRequiredView(source, 2131493276, "field 'doneBtn'");
    target.doneBtn = finder.castView(view, 2131493276, "field 'doneBtn'");
    view = finder.findRequiredView(source, 2131493277, "field 'waitBtn'");
    target.waitBtn = finder.castView(view, 2131493277, "field 'waitBtn'");
    view = finder.findRequiredView(source, 2131493274, "field 'tabHost'");
    target.tabHost = finder.castView(view, 2131493274, "field 'tabHost'");
    view = finder.findRequiredView(source, 2131493278, "field 'viewPager'");
    target.viewPager = finder.castView(view, 2131493278, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields once the view is destroyed stops the fragment from keeping the old view
    // tree reachable.
    target.leftMoneyTv = null;
    target.rightMoneyTv = null;
    target.votingBtn = null;
    target.doneBtn = null;
    target.waitBtn = null;
    target.tabHost = null;
    target.viewPager = null;
  }
}
