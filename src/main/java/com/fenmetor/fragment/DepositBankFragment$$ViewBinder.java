/*
 * Copies the deposit bank form's views from an inflated source into the fragment's fields and
 * attaches click listeners, then clears those fields on unbind. For each id, findRequiredView
 * looks the view up and castView stores it, typed, in the target field. The bank chooser, the
 * submit button, the agreement text and one extra view each get a listener built from this binder
 * and the target. bind must run before the fragment touches any of these fields, and unbind must
 * run after the fragment is done with them.
 */
package com.fenmetor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.fenmetor.R;

public class DepositBankFragment$$ViewBinder<T extends DepositBankFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup, so each setOnClickListener call attaches to
   * the view found just before it. The description strings name the field or method that needed
   * the view and go into the lookup's error when a required id is missing.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_res_item_bd5, "field 'bindTipTv'");
    target.bindTipTv = finder.castView(view, R.id.tv_res_item_bd5, "field 'bindTipTv'");
    view = finder.findRequiredView(source, R.id.et_res_item_bd0, "field 'realNameEt'");
    target.realNameEt = finder.castView(view, R.id.et_res_item_bd0, "field 'realNameEt'");
    view = finder.findRequiredView(source, R.id.et_res_item_bd1, "field 'cardIdEt'");
    target.cardIdEt = finder.castView(view, R.id.et_res_item_bd1, "field 'cardIdEt'");
    // This view is both stored as chooseBankTv and given a listener, so the lookup description
    // names both uses.
    view = finder.findRequiredView(source, R.id.tv_res_item_bd2, "field 'chooseBankTv' and method 'onClick'");
    target.chooseBankTv = finder.castView(view, R.id.tv_res_item_bd2, "field 'chooseBankTv'");
    view.setOnClickListener(new DepositBankClickListener(this, target));
    view = finder.findRequiredView(source, R.id.et_res_item_bd3, "field 'bankCardEt'");
    target.bankCardEt = finder.castView(view, R.id.et_res_item_bd3, "field 'bankCardEt'");
    view = finder.findRequiredView(source, R.id.et_res_item_bd4, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.et_res_item_bd4, "field 'phoneEt'");
    // The submit button's listener is a separate class from the chooser's, though both are built
    // from this binder and the target.
    view = finder.findRequiredView(source, R.id.btn_res_item_bd6, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.btn_res_item_bd6, "field 'sureBtn'");
    view.setOnClickListener(new DepositBankSubmitClickListener(this, target));
    view = finder.findRequiredView(source, R.id.checkedView_res_item_bd7, "field 'checkedView'");
    target.checkedView = finder.castView(view, R.id.checkedView_res_item_bd7, "field 'checkedView'");
    view = finder.findRequiredView(source, R.id.tv_res_item_bd8, "field 'agreementTv' and method 'onClick'");
    target.agreementTv = finder.castView(view, R.id.tv_res_item_bd8, "field 'agreementTv'");
    view.setOnClickListener(new DepositBankAgreementClickListener(this, target));
    view = finder.findRequiredView(source, R.id.agreementLayout_res_item_bd9, "field 'agreementLayout'");
    target.agreementLayout = finder.castView(view, R.id.agreementLayout_res_item_bd9, "field 'agreementLayout'");
    // This view gets only a listener and is never stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_res_item_bd16, "method 'onClick'");
    view.setOnClickListener(new DepositBankAuthorizationClickListener(this, target));
  }

  /**
   * Nulls the same ten fields that bind assigned, so the fragment drops its references to the view
   * tree. Listeners already set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.bindTipTv = null;
    target.realNameEt = null;
    target.cardIdEt = null;
    target.chooseBankTv = null;
    target.bankCardEt = null;
    target.phoneEt = null;
    target.sureBtn = null;
    target.checkedView = null;
    target.agreementTv = null;
    target.agreementLayout = null;
  }
}
