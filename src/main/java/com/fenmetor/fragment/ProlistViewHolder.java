/*
 * Holds one ProlistAdapter row's text views plus the product JSON last bound to it, and is stored
 * as the row's tag.
 */
package com.fenmetor.fragment;

import android.widget.TextView;

import org.json.JSONObject;

class ProlistViewHolder {
	final ProlistFragment fragment;
	
	ProlistViewHolder(ProlistFragment f) {
		fragment = f;
	}
	
	public TextView titleView;
	public TextView rateView;
	public TextView periodView;
	public TextView daysView;
	public TextView unitView;
	public TextView amountView;
	public JSONObject data;
}
