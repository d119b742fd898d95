/*
 * Supplies centered text rows for a ScrollerPicker from its items array. Rows are sized by the
 * picker's textSize and textPadding, and each row stores a ScrollerPickerHolder as its tag.
 */
package com.fenmetor.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ScrollerPickerAdapter extends BaseAdapter {
	
	final ScrollerPicker picker;
	
	ScrollerPickerAdapter(ScrollerPicker picker){
		this.picker = picker;
	}

	@Override
	public int getCount() {
		return picker.items.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScrollerPickerHolder holder = null;
		if (convertView == null) {
			holder = new ScrollerPickerHolder(picker);
			TextView view = new TextView(picker.context);
			convertView = view;
			holder.textView = view;
			holder.textView.setTextSize(picker.textSize);
			holder.textView.setGravity(Gravity.CENTER);
			// The padding is split evenly above and below: textPadding 20 gives 10 px on each
			// side, and an odd value loses one pixel to integer division.
			holder.textView.setPadding(0, picker.textPadding / 2, 0,
					picker.textPadding / 2);

			holder.textView.setText(picker.items[position]);
		} else {
			// Recycled rows keep their styling; only their text changes.
			holder = (ScrollerPickerHolder) convertView.getTag();
			holder.textView.setText(picker.items[position]);
		}
		convertView.setTag(holder);

		return convertView;
	}
}
