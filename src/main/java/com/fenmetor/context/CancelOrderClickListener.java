/*
 * Holds one tender record and hands that record's orderId to MyVoteActivity.fetchProject. A
 * missing key is not checked here, because optString returns a default string instead of throwing.
 */
package com.fenmetor.context;

import android.content.DialogInterface;

import com.fenmetor.fragment.TenderRecordHolder;

/**
 * "取消订单" on an unpaid order: cancels it by its order number.
 */
class CancelOrderClickListener implements DialogInterface.OnClickListener {
	final MyVoteActivity activity;
	final TenderRecordHolder item;

	CancelOrderClickListener(MyVoteActivity activity, TenderRecordHolder item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.fetchProject(item.recordId.optString("orderId"));
	}
}
