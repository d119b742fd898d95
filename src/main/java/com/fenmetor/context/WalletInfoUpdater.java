/*
 * Runs on the fragment's handler thread with the JSON that WalletInfoTask parsed. Every read goes
 * through opt methods, so an absent key gives 0 or an empty string instead of throwing.
 */
package com.fenmetor.context;

import com.fenmetor.util.StringUtils;

import org.json.JSONObject;

/**
 * res_code 1: balance and total into the wallet, identity fields into MainActivity (passed on to
 * PersonalInfoActivity). Otherwise res_msg as a toast.
 */
class WalletInfoUpdater implements Runnable {
	final WalletInfoTask task;
	final JSONObject json;

	WalletInfoUpdater(WalletInfoTask task, JSONObject json) {
		this.task = task;
		this.json = json;
	}

	@Override
	public void run() {
		// The reply can arrive after the fragment has left its activity, so a detached fragment
		// gets no update.
		if (!task.fragment.isAdded())
			return;
		// A missing res_code reads as 0 and is treated as a failure.
		if (json.optInt("res_code") != 1) {
			StringUtils.showToast(task.fragment.activity, json.optString("res_msg"));
			return;
		}
		JSONObject account = json.optJSONObject("account");
		if (account != null)
			task.fragment.showAccount(account.optString("useMoney"), account.optString("total"));
		task.fragment.activity.realName = json.optString("realname");
		task.fragment.activity.cardId = json.optString("card_id");
		// The greedy pattern strips everything up to the last "_avatar_", so
		// "a_avatar_b_avatar_5.png" becomes "5.png". An empty avatar leaves headName unchanged.
		if (!StringUtils.isEmpty(json.optString("avatar")))
			task.fragment.activity.headName = json.optString("avatar").replaceFirst(".*_avatar_", ""); // the bare tag
	}
}
