/*
 * Binds red-packet JSON objects to rows inflated from item_red_packet_01 and recycled through a
 * RedPacketHolder in the view tag. Each bind maps packetType to a title and formats amount as a
 * percentage or as money. It also fills the memo and validity range and sets the row's alpha from
 * the adapter's type.
 */
package com.fenmetor.context;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmetor.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Red packet rows. type 0 lists usable packets, 1 used or expired ones (shown dimmed).
 */
class RedPacketAdapter extends BaseAdapter {
	final MyRedActivity activity;
	final Context context;
	final int type;
	private JSONArray items;

	RedPacketAdapter(MyRedActivity activity, Context context, JSONArray items, int type) {
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.type = type;
	}

	/**
	 * Only swaps the array; it does not call notifyDataSetChanged.
	 */
	void setItems(JSONArray items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Needs items to be non-null; the constructor and setItems store whatever they are given.
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RedPacketHolder holder;
		if (view == null) {
			holder = new RedPacketHolder(activity);
			view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_01, null);
			holder.titleView = (TextView) view.findViewById(R.id.title);
			holder.amountView = (TextView) view.findViewById(R.id.memo);
			holder.noteView = (TextView) view.findViewById(R.id.term);
			holder.timeView = (TextView) view.findViewById(R.id.date);
			view.setTag(holder);
		} else {
			holder = (RedPacketHolder) view.getTag();
		}
		JSONObject packet = items.optJSONObject(position);
		String packetType = packet.optString("packetType");
		// Any packetType other than 01, 02 or 03, a missing one included, falls to the cash
		// red-packet title.
		holder.titleView.setText("01".equals(packetType) ? "代金券" : "02".equals(packetType) ? "体验金"
				: "03".equals(packetType) ? "加息券" : "现金红包");
		// A rate coupon shows the raw double plus a percent sign, so amount 1.5 shows as 1.5%.
		// Every other type goes through formatMoney. A missing amount reads as 0.
		holder.amountView.setText("03".equals(packetType) ? packet.optDouble("amount", 0) + "%"
				: StringUtils.formatMoney(packet.optDouble("amount", 0)));
		// only money amounts take the unit 元, a rate coupon's percentage does not
		view.findViewById(R.id.tyj_amountDwTv).setVisibility("03".equals(packetType) ? View.GONE : View.VISIBLE);
		holder.noteView.setText("使用说明：" + packet.optString("memo"));
		holder.timeView.setText("有效期：" + packet.optString("startTime") + "~" + packet.optString("endTime"));
		// Type 0 is drawn fully opaque; any other type is drawn at half alpha.
		view.setAlpha(type == 0 ? 1f : 0.5f);
		return view;
	}
}
