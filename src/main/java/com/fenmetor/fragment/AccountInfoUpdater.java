/*
 * Runs on the UI thread with the reply and its account object, both supplied by TotalAssetTask. It
 * rewrites the fragment's shared amounts list and details map, fills the labels from details, and
 * passes details and total to the pie view.
 */
package com.fenmetor.fragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

/**
 * Shows the userAccountInfo.html reply on the UI thread: the five figures and the pie chart
 * (none = useMoney, frz = noUseMoney, bj = collectCapital, sy = collectInterest).
 */
class AccountInfoUpdater implements Runnable {
	final TotalAssetTask task;
	final JSONObject json;
	final JSONObject account;

	AccountInfoUpdater(TotalAssetTask task, JSONObject json, JSONObject account) {
		this.task = task;
		this.json = json;
		this.account = account;
	}

	@Override
	public void run() {
		TotalAssetFragment f = task.fragment;
		// A missing res_code reads as 0, so it counts as a failure, and so does a reply without an
		// account.
		if (json.optInt("res_code") != 1 || account == null) {
			StringUtils.showToast(f.context, json.optString("res_msg"));
			return;
		}
		// A dot in any locale, as PieChartView parses the figures back.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		String[] keys = { "none", "frz", "bj", "sy" };
		String[] fields = { "useMoney", "noUseMoney", "collectCapital", "collectInterest" };
		// amounts is cleared and refilled in key order, so index 0 is always useMoney. details is
		// not cleared; its four keys are overwritten.
		f.amounts.clear();
		for (int i = 0; i < keys.length; i++) {
			// A missing or non-numeric field becomes 0 and is shown as "0.00".
			double value = account.optDouble(fields[i], 0);
			f.amounts.add(value);
			f.details.put(keys[i], df.format(value));
		}
		f.total = account.optDouble("total", 0);
		f.totNumYe.setText(f.details.get("none"));
		f.totNumFrz.setText(f.details.get("frz"));
		f.totNumBj.setText(f.details.get("bj"));
		f.totNumSy.setText(f.details.get("sy"));
		// earnInterest is formatted straight from the account and is not kept in details or
		// amounts.
		f.totGetMoney.setText(df.format(account.optDouble("earnInterest", 0)));
		f.pieView.setData(f.details, f.total, -1, 0);
	}
}
