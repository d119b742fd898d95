/*
 * List adapter over the fragment's itemsArray, the list that TenderAssignResultHandler fills. Each
 * row keeps a ProlistViewHolder as its view tag. New rows are built once through buildItemView,
 * and recycled rows are only rebound to a new product.
 */
package com.fenmetor.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class ProlistAdapter extends BaseAdapter {
	final ProlistFragment fragment;
	
	ProlistAdapter(ProlistFragment f) {
		fragment = f;
	}
	
	@Override
	public int getCount() {
		// Reads the array on every call, so a replaced or grown itemsArray shows up after the next
		// notifyDataSetChanged.
		return fragment.itemsArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the JSON; each row keeps its product in holder.data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		JSONObject product = fragment.itemsArray.optJSONObject(position);

		View view = null;
		ProlistViewHolder holder = null;
		if (convertView == null) {
			holder = new ProlistViewHolder(fragment);
			view = fragment.buildItemView(holder);
		} else {
			view = convertView;
			holder = (ProlistViewHolder) view.getTag();
		}
		holder.titleView.setText(product.optString("borrowName"));
		// Rate and price default to 0 when missing, and days are shown as an integer followed by
		// the unit 天 (days).
		holder.rateView.setText(StringUtils.formatAmount(product.optDouble("creditorApr", 0)));
		holder.daysView.setText(product.optInt("lastDays") + "");
		holder.unitView.setText("天");
		holder.amountView.setText(StringUtils.formatAmount(product.optDouble("creditPrice", 0)));

		holder.titleView.setTextColor(fragment.colorPrimary);
		holder.rateView.setTextColor(fragment.colorSecondary);
		holder.periodView.setTextColor(fragment.colorSecondary);
		holder.daysView.setTextColor(fragment.colorPrimary);
		holder.unitView.setTextColor(fragment.colorPrimary);
		holder.amountView.setTextColor(fragment.colorPrimary);
		holder.data = product;
		// Setting the tag on every call also covers views built just now, whose holder would
		// otherwise not be attached.
		view.setTag(holder);
		return view;
	}
}
