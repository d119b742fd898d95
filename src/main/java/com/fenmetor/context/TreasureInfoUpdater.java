/*
 * Fills CkbFragment's figures and chart on the main thread from a fetched reply. It does so only
 * when res_code is 1; otherwise it shows the server's res_msg.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.util.StringUtils;

class TreasureInfoUpdater implements Runnable {
	final JSONObject json;
	final TreasureInfoLoader parent;

	TreasureInfoUpdater(TreasureInfoLoader parent,
			JSONObject json) {
		this.parent = parent;
		this.json = json;
	}

	@Override
	public void run() {
		// Missing amounts show as formatted 0 instead of blanks.
		if (json.optInt("res_code") == 1) {
			parent.fragment.lastInterestView.setText(StringUtils
					.formatMoney(Double.valueOf(json.optDouble("lastInterest",
							0.0D))));
			parent.fragment.totalMoneyView.setText(StringUtils
					.formatMoney(Double.valueOf(json.optDouble("totalMoney",
							0.0D))));
			parent.fragment.interestRateView.setText(StringUtils
					.formatMoney(Double.valueOf(json.optDouble("interestRate",
							0.0D))));
			parent.fragment.per10000View.setText(parent.fragment.activity.decimalFormat.format(json.optDouble(
					"per10000Interest", 0.0D)));
			// Always puts the seven-day data on the chart and leaves rateType as it is.
			parent.fragment.chartView.setData(parent.fragment.rate7DaysJson);
		} else {
			StringUtils.showToast(parent.fragment.activity.getContext(),
					json.optString("res_msg"));
		}
	}
}
