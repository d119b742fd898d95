/*
 * A dialog button listener that holds the activity and the chosen row. A click starts
 * DepositPayActivity for a result, with type 0 and the row's recordId passed as text under "json".
 */
package com.fenmetor.context;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenmetor.fragment.TenderRecordHolder;

/**
 * "去支付" on an unpaid order: opens the bank's invest page again with the row's investParam. The
 * page returns 110 with orderId to MyVoteActivity.onActivityResult.
 */
class PayOrderClickListener implements DialogInterface.OnClickListener {
	final MyVoteActivity activity;
	final TenderRecordHolder item;

	PayOrderClickListener(MyVoteActivity activity, TenderRecordHolder item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// recordId is sent through toString, so it must be non-null when the button is pressed.
		activity.startActivityForResult(new Intent(activity.getContext(), DepositPayActivity.class)
				.putExtra("type", 0).putExtra("json", item.recordId.toString()), 0);
	}
}
