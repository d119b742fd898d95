/*
 * Reads fragment.items directly, so the row count follows whichever array the fragment holds. Rows
 * are built in code as a vertical LinearLayout holding a title and a time TextView, and they are
 * reused through convertView.
 */
package com.fenmetor.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.util.StringUtils;

import java.util.Date;

import org.json.JSONObject;

/**
 * Rows of TrunInListFragment.items: amount and time (addtime, epoch seconds) of each entry. The
 * row is tagged with its item and tapped through the fragment's clickListener.
 */
class TransferListAdapter extends BaseAdapter {
	final TrunInListFragment fragment;

	TransferListAdapter(TrunInListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null items array gives zero rows.
		return fragment.items == null ? 0 : fragment.items.length();
	}

	@Override
	public Object getItem(int position) {
		return fragment.items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		// A new row gets its padding, colours, two children and click listener only once. A
		// recycled row keeps all of these and receives only new text and a new tag below.
		if (row == null) {
			row = new LinearLayout(fragment.context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(fragment.halfPadding * 2, fragment.halfPadding, fragment.halfPadding * 2,
					fragment.halfPadding);
			row.setBackgroundColor(Color.WHITE);
			TextView title = new TextView(fragment.context);
			title.setTextColor(fragment.titleColor);
			row.addView(title);
			TextView time = new TextView(fragment.context);
			row.addView(time);
			row.setOnClickListener(fragment.clickListener);
		}
		JSONObject item = fragment.items.optJSONObject(position);
		((TextView) row.getChildAt(0)).setText(item.optString("money") + "元");
		((TextView) row.getChildAt(1)).setText(StringUtils.formatDate(new Date(item.optLong("addtime") * 1000)));
		// The tag is set again on every bind, so a reused row hands its current item to
		// clickListener.
		row.setTag(item);
		return row;
	}
}
