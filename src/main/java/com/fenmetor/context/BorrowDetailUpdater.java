/*
 * Applies a borrow-detail reply to VoteActivity: res_code 0 shows res_msg as a toast, and any
 * other code sets the title from the borrow name, keeps the previous packets unless redpacketList
 * is present, and passes the whole reply to voteFragment.onJsonReceived.
 */
package com.fenmetor.context;

import android.view.View;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

class BorrowDetailUpdater implements Runnable {
	final BorrowDetailTask task;
	final JSONObject result;
	final JSONObject borrow;
	
	BorrowDetailUpdater(BorrowDetailTask task, JSONObject result, JSONObject borrow) {
		this.task = task;
		this.result = result;
		this.borrow = borrow;
	}

	public void run() {
		if (result.optInt("res_code") == 0) {
			StringUtils.showToast(task.activity.getContext(), result.optString("res_msg"));
		} else {
			if (borrow.optInt("isTiyan") == 1) {
				// INVISIBLE hides the record button but keeps its layout space.
				task.activity.recordButton.setVisibility(View.INVISIBLE);
			}
			task.activity.defaultTitle = borrow.optString("name");
			task.activity.titleView.setText(task.activity.defaultTitle);
			if (result.optJSONArray("redpacketList") != null)
				task.activity.packets = result.optJSONArray("redpacketList");
			task.activity.voteFragment.onJsonReceived(result);
		}
	}
}
