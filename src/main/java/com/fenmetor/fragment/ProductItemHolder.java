/*
 * Each instance inflates its own copy of the row layout and fills the annotated fields through
 * ButterKnife's generated binder. Callers then read itemView and the bound views directly. The
 * remaining fields are plain row state that other code sets.
 */
package com.fenmetor.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.R;

import butterknife.Bind;
import butterknife.ButterKnife;

/**
 * One list row: the inflated item layout plus its bound views and row state.
 */
public class ProductItemHolder{
	boolean isCkb = false;
	@Bind(R.id.prolist_title_tv)
	TextView titleTv;
	@Bind(R.id.prolist_apr)
	TextView aprTv;
	@Bind(R.id.prolist_apr_dw_txt)
	TextView aprDwTv;
	@Bind(R.id.prolist_btn_add)
	TextView addAprBtn;
	@Bind(R.id.prolist_day)
	TextView dayTv;
	@Bind(R.id.prolist_day_dw_txt)
	TextView dayDwTv;
	@Bind(R.id.prolist_active_txt)
	TextView activeTv;
	@Bind(R.id.prolist_active_panel)
	LinearLayout activeLayout;
	@Bind(R.id.green_hand_txt)
	TextView greenHandTv;
	ViewGroup itemView;
	/**
	 * Binds the fields and tags itemView with this holder, which onClick relies on to recover it.
	 */
	public ProductItemHolder(Context context) {
		// The layout is inflated with a null root, so the root's layout_ attributes have no parent
		// to apply to until the row is added to one.
		itemView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.inclufe_item_average_income, null);
		// This must run before any annotated field is used, because the fields stay null until
		// binding.
		ButterKnife.bind(this, itemView);
		itemView.setTag(this);
	}
	public int proId;
	boolean isFullyScaled = false;
}
