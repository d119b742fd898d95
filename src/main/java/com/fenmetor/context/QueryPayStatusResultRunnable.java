/*
 * Closes DepositPayActivity after a successful status reply, first setting result 9 and
 * AppState.isTradePasswordSet when status is 1. On a failed reply it toasts res_msg and keeps the
 * activity open.
 */
package com.fenmetor.context;

import org.json.JSONObject;

import com.fenmetor.config.AppState;
import com.fenmetor.util.StringUtils;

class QueryPayStatusResultRunnable implements Runnable{

	final QueryPayStatusRunnable queryTask;
	final JSONObject result;
	QueryPayStatusResultRunnable(QueryPayStatusRunnable queryTask, JSONObject result) {
		this.queryTask = queryTask;
		this.result = result;
	}

	@Override
	public void run() {
		if (result.optInt("res_code") == 1) {
			// Any other status still finishes, just without result 9.
			if (result.optInt("status") == 1) {
				queryTask.depositActivity.setResult(9);
				AppState.isTradePasswordSet = true;
			}
			queryTask.depositActivity.finish();
		} else {
			StringUtils.showToast(queryTask.depositActivity.getContext(),
					result.optString("res_msg"));
		}
	}

}
