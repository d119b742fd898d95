/*
 * Binds CashActivity's title and record text views by id and wires click listeners for the record
 * text and the back layout. Each lookup goes through findRequiredView, so a missing id fails in
 * the Finder rather than leaving a null field. unbind clears only the two view fields and leaves
 * the listeners in place.
 */
package com.fenmetor.context;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class CashActivity$$ViewBinder<T extends CashActivity> implements
		ViewBinder<T> {

	@Override
	public void bind(final Finder finder, final T target, Object source) {

		target.titleTv = (TextView) finder.castView(
				finder.findRequiredView(source, R.id.title_tv,
						"field 'titleTv'"), R.id.title_tv, "field 'titleTv'");

		View view;
		view = finder.findRequiredView(source, R.id.register_tv,
				"field 'registerTv' and method 'onClick'");
		target.registerTv = (TextView) finder.castView(view, R.id.register_tv,
				"field 'registerTv'");

		// The view found once above serves both as the registerTv field and as the target of
		// CashRecordClickListener.
		view.setOnClickListener(new CashRecordClickListener(this, target));

		((View) finder.findRequiredView(source, R.id.back_layout,
				"method 'onClick'"))
				.setOnClickListener(new CashBackClickListener(this, target));

	}

	@Override
	public void unbind(T target) {
		target.titleTv = null;
		target.registerTv = null;
	}
}
