/*
 * Supplies the rows of the invite record list from the fragment's records JSONArray. getCount
 * reads the array's length, and getView builds or reuses a row of three TextViews and fills it
 * from the record at that position. Each row's views are cached in a RecordViewHolder stored as
 * the row's tag. Padding, text size, context and date format all come from the fragment, so the
 * adapter holds no state of its own beyond that reference.
 */
package com.fenmetor.context;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Rows mirror the header columns: name, phone and date, each with weight 1.
 */
class InviteDetailAdapter extends BaseAdapter {
	final InviteDetailFragment fragment;

	InviteDetailAdapter(InviteDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// records is read directly, so it must be non-null whenever the list asks for a count.
		return fragment.records.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the record JSON.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The position indexes the same array getCount measured, so both must see one records
		// instance.
		final JSONObject record = fragment.records.optJSONObject(position);
		RecordViewHolder holder = null;
		// Row views are built once per recycled view, and the holder is stored as its tag at the
		// end of getView.
		if (convertView == null) {
			holder = new RecordViewHolder(fragment);
			LinearLayout contentLayout = new LinearLayout(fragment.activity
					.getContext());
			// Horizontal padding is half the vertical padding. With halfPadding 10, left and right
			// get 5 and top and bottom get 10, the same values the fragment gives its header row.
			contentLayout.setPadding(fragment.halfPadding / 2,
					fragment.halfPadding, 
					fragment.halfPadding / 2,
					fragment.halfPadding);
			convertView = contentLayout;
			
			TextView nameView = new TextView(fragment.activity.getContext());
			// Row text is one unit below getContentPadding, while the header text is one above. A
			// value of 14 gives 13 here and 15 in the header.
			nameView.setTextSize(fragment.getContentPadding() - 1);
			// Width 0 with weight 1 splits the row into three equal columns, whatever length each
			// text has.
			contentLayout.addView(nameView, new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
			holder.nameView = nameView;
			
			TextView phoneView = new TextView(fragment.activity.getContext());
			phoneView.setGravity(Gravity.CENTER_HORIZONTAL);
			phoneView.setTextSize(fragment.getContentPadding() - 1);
			contentLayout.addView(phoneView, new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
			holder.phoneView = phoneView;
			
			TextView dateView = new TextView(fragment.activity.getContext());
			dateView.setTextSize(fragment.getContentPadding() - 1);
			dateView.setGravity(Gravity.RIGHT);
			contentLayout.addView(dateView, new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
			holder.dateView = dateView;
		}else{
			// A recycled row still carries the holder that an earlier getView call stored as its
			// tag.
			holder = (RecordViewHolder) convertView.getTag();
		}
		
		// A missing phone, realname or addtime gives "" or 0 through optString and optLong.
		String phoneStr = record.optString("phone");
		holder.phoneView.setText(phoneStr);
		
		holder.nameView.setText(record.optString("realname"));
		// addtime is in seconds and is multiplied to milliseconds. For example, 86400 becomes
		// 86,400,000 ms, one day after the epoch, and the shown day follows the device time zone.
		holder.dateView.setText(fragment.dateFormat.format(new java.sql.Date(
				record.optLong("addtime") * 1000)));
		
		// For a new row this stores the holder that the else branch reads back once the view is
		// recycled.
		convertView.setTag(holder);
		return convertView;
	}

}
