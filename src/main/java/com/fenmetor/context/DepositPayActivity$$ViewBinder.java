/*
 * Binds DepositPayActivity's back layout and title view by id. The back layout also receives
 * DepositPayClickListener, and unbind nulls both fields.
 */
package com.fenmetor.context;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

public class DepositPayActivity$$ViewBinder<T extends DepositPayActivity>
		implements ViewBinder<T> {

	@Override
	public void bind(final Finder finder, final T target, Object source) {

		View view;
		view = finder.findRequiredView(source, R.id.back_layout,
				"field 'backLayout' and method 'onClick'");
		target.backLayout = (RelativeLayout) finder.castView(view,
				R.id.back_layout, "field 'backLayout'");
		// The view found for the backLayout field is reused as the click target.
		view.setOnClickListener(new DepositPayClickListener(this, target));

		target.titleTv = (TextView) finder.castView(
				finder.findRequiredView(source, R.id.title_tv,
						"field 'titleTv'"), R.id.title_tv, "field 'titleTv'");
	}

	@Override
	public void unbind(T target) {
		target.backLayout = null;
		target.titleTv = null;
	}
}
