/*
 * ButterKnife view binder for ProductItemHolder. bind looks up each annotated id in the source
 * view and assigns it to the matching holder field, and unbind sets the same nine fields back to
 * null. These ids and field names must stay in step with the @Bind annotations on the holder, and
 * bind has to run before any holder field is read.
 */
package com.fenmetor.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

/**
 * The type parameter lets the same binder fill subclasses of ProductItemHolder.
 */
public class ProductItemHolder$$ViewBinder<T extends ProductItemHolder> implements ViewBinder<T> {
	/**
	 * source is the inflated row view passed to ButterKnife.bind. The quoted strings name the
	 * field in the error raised for a missing or wrongly typed view. Each castView result is then
	 * cast again to the field's own type before assignment.
	 */
	@Override
	public void bind(final Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if the id is missing from the layout, and castView checks the
		// view type.
		view = finder.castView(finder.findRequiredView(source, R.id.prolist_title_tv, "field 'titleTv'"), R.id.prolist_title_tv, "field 'titleTv'");
		target.titleTv = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.prolist_apr, "field 'aprTv'"), R.id.prolist_apr, "field 'aprTv'");
		target.aprTv = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.prolist_btn_add, "field 'addAprBtn'"), R.id.prolist_btn_add, "field 'addAprBtn'");
		target.addAprBtn = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.prolist_day, "field 'dayTv'"), R.id.prolist_day, "field 'dayTv'");
		target.dayTv = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.prolist_day_dw_txt, "field 'dayDwTv'"), R.id.prolist_day_dw_txt, "field 'dayDwTv'");
		target.dayDwTv = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.prolist_active_txt, "field 'activeTv'"), R.id.prolist_active_txt, "field 'activeTv'");
		target.activeTv = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.prolist_active_panel, "field 'activeLayout'"), R.id.prolist_active_panel, "field 'activeLayout'");
		target.activeLayout = (LinearLayout) view;
		view = finder.castView(finder.findRequiredView(source, R.id.prolist_apr_dw_txt, "field 'aprDwTv'"), R.id.prolist_apr_dw_txt, "field 'aprDwTv'");
		target.aprDwTv = (TextView) view;
		view = finder.castView(finder.findRequiredView(source, R.id.green_hand_txt, "field 'greenHandTv'"), R.id.green_hand_txt, "field 'greenHandTv'");
		target.greenHandTv = (TextView) view;
	}

	/**
	 * Only the holder's references are dropped; the views stay in their parent layout. Any later
	 * read of these fields sees null.
	 */
	@Override
	public void unbind(T target) {
		// Clears every bound view so the holder no longer keeps views alive after unbinding.
		target.titleTv = null;
		target.aprTv = null;
		target.addAprBtn = null;
		target.dayTv = null;
		target.dayDwTv = null;
		target.activeTv = null;
		target.activeLayout = null;
		target.aprDwTv = null;
		target.greenHandTv = null;
	}
}
