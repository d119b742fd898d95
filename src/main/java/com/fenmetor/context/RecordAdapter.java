/*
 * Feeds the transfer-history list from DetailListFragment's JSONArray. Each row is built in code
 * as a horizontal LinearLayout with a title and an amount. A RecordHolder in the view tag keeps
 * the two TextViews across recycles. Every bind reads status, money and addtime from the row's
 * object.
 */
package com.fenmetor.context;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Rows of fragment.dataArray (status, money, addtime in epoch seconds).
 */
class RecordAdapter extends BaseAdapter {
	final DetailListFragment fragment;
	/**
	 * Formats to the minute, in the default time zone, as SimpleDateFormat does when no zone is
	 * set.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	RecordAdapter(DetailListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null dataArray counts as an empty list.
		return fragment.dataArray == null ? 0 : fragment.dataArray.length();
	}

	@Override
	public Object getItem(int position) {
		return fragment.dataArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RecordHolder holder;
		if (view == null) {
			holder = new RecordHolder();
			LinearLayout layout = new LinearLayout(fragment.activity.getContext());
			// All four sides get twice the fragment's halfPadding.
			layout.setPadding(fragment.halfPadding * 2, fragment.halfPadding * 2, fragment.halfPadding * 2,
					fragment.halfPadding * 2);
			holder.titleView = new TextView(fragment.activity.getContext());
			holder.amountView = new TextView(fragment.activity.getContext());
			// Width 0 with weight 1 lets the title take all the space the amount leaves, which
			// pushes the amount to the right edge.
			layout.addView(holder.titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			layout.addView(holder.amountView);
			view = layout;
			view.setTag(holder);
		} else {
			holder = (RecordHolder) view.getTag();
		}
		JSONObject row = fragment.dataArray.optJSONObject(position);
		holder.status = row.optInt("status");
		holder.money = row.optDouble("money", 0);
		holder.time = Calendar.getInstance();
		// addtime is in seconds, so it is multiplied by 1000: 1,000 s becomes 1,000,000 ms. A
		// missing addtime reads as 0.
		holder.time.setTimeInMillis(row.optLong("addtime") * 1000);
		// Any nonzero status shows as a turn-out with a minus sign. A missing status reads as 0
		// and shows as a turn-in.
		holder.titleView.setText((holder.status == 0 ? "转入  " : "转出  ") + format.format(holder.time.getTime()));
		holder.amountView.setText((holder.status == 0 ? "+" : "-") + StringUtils.formatMoney(holder.money));
		return view;
	}
}
