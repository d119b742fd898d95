/*
 * Lists the activity's packets of type 02 as tappable cards in a white vertical layout; tapping
 * one pops this fragment and passes that packet's amount and id to voteFragment.selectPacket. Each
 * card carries a PacketViewHolder tag holding those two values, and PaddingLayoutListener adjusts
 * the unit label after the first layout.
 */
package com.fenmetor.context;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

class PacketListFragment extends BaseFragment implements View.OnClickListener {
	final VoteActivity activity;

	PacketListFragment(VoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(activity.getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// activity.packets must be set before this view is created; entries of any other
		// packetType are skipped.
		for (int p = 0; p < activity.packets.length(); p++) {
			JSONObject packet = activity.packets.optJSONObject(p);
			if ("02".equals(packet.optString("packetType"))) {
				PacketViewHolder holder = new PacketViewHolder();
				holder.id = packet.optInt("id");
				holder.amount = packet.optInt("amount");
				ViewGroup card = (ViewGroup) inflater.inflate(R.layout.item_red_packet_01, null);
				card.setTag(holder);
				card.setOnClickListener(this);
				TextView titleView = (TextView) card.findViewById(R.id.title);
				TextView unitView = (TextView) card.findViewById(R.id.tyj_amountDwTv);
				TextView memoView = (TextView) card.findViewById(R.id.memo);
				TextView termView = (TextView) card.findViewById(R.id.term);
				TextView dateView = (TextView) card.findViewById(R.id.date);
				titleView.setText("体验金");
				// The memo view shows the amount, while the memo field goes into the term line.
				memoView.setText("" + packet.optInt("amount"));
				termView.setText("使用说明：" + packet.optString("memo"));
				dateView.setText("有效期：" + packet.optString("startTime") + "~" + packet.optString("endTime"));
				root.addView(card);
				memoView.getViewTreeObserver().addOnGlobalLayoutListener(
						new PaddingLayoutListener(this, memoView, unitView));
			}
		}
		return root;
	}

	public void onClick(View v) {
		PacketViewHolder tag = (PacketViewHolder) v.getTag();
		// Only cards carry a holder tag, so a click with no tag does nothing; the double amount is
		// truncated to int.
		if (tag != null) {
			activity.popFragment();
			activity.voteFragment.selectPacket((int) tag.amount, tag.id);
		}
	}
}
